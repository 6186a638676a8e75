/*
 * Stand-in for the Kuaishou ad SDK's KSAdVideoPlayConfigImpl (com.kwad, not served here).
 */
package com.kwad.components.core.internal.api;

import com.kwad.sdk.api.KsAdVideoPlayConfig;

public class KSAdVideoPlayConfigImpl implements KsAdVideoPlayConfig {
    private boolean videoSoundEnable;

    public void setVideoSoundEnable(boolean enable) {
        videoSoundEnable = enable;
    }

    public boolean isVideoSoundEnable() {
        return videoSoundEnable;
    }
}

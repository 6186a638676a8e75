/*
 * Stand-in for the Kuaishou ad SDK's NativeAdExtraData (com.kwad, not served here).
 */
package com.kwad.sdk.api.model;

public class NativeAdExtraData {
    private boolean enableShake;

    public void setEnableShake(boolean enableShake) {
        this.enableShake = enableShake;
    }

    public boolean isEnableShake() {
        return enableShake;
    }
}

/*
 * Stand-in for the ad mediation SDK's banner custom-adapter base (not served here): records the
 * banner events the adapter reports; the host takes the banner through getAdView().
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

public abstract class MediationCustomBannerLoader extends MediationCustomAdBaseLoader {
    public abstract View getAdView();

    public final void callBannerAdShow() {
        report("callBannerAdShow()");
    }

    public final void callBannerAdClick() {
        report("callBannerAdClick()");
    }

    public final void callBannerAdClosed() {
        report("callBannerAdClosed()");
    }
}

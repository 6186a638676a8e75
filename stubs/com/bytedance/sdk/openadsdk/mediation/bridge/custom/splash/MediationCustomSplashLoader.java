/*
 * Stand-in for the ad mediation SDK's splash custom-adapter base (not served here): records the
 * splash events the adapter reports.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash;

import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

public abstract class MediationCustomSplashLoader extends MediationCustomAdBaseLoader {
    public abstract void showAd(ViewGroup container);

    public final void callSplashAdShow() {
        report("callSplashAdShow()");
    }

    public final void callSplashAdClicked() {
        report("callSplashAdClicked()");
    }

    public final void callSplashAdDismiss() {
        report("callSplashAdDismiss()");
    }
}

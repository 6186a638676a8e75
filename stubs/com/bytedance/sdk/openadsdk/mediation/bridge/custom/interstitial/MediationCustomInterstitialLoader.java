/*
 * Stand-in for the ad mediation SDK's interstitial custom-adapter base (not served here): records
 * the interstitial events the adapter reports.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

public abstract class MediationCustomInterstitialLoader extends MediationCustomAdBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callInterstitialShow() {
        report("callInterstitialShow()");
    }

    public final void callInterstitialAdClick() {
        report("callInterstitialAdClick()");
    }

    public final void callInterstitialClosed() {
        report("callInterstitialClosed()");
    }
}

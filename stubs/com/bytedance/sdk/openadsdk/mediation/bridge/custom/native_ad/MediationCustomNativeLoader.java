/*
 * Stand-in for the ad mediation SDK's native custom-adapter base (not served here): records the
 * load result and keeps the native ads the adapter handed over, for the host to render and show.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;

import java.util.ArrayList;
import java.util.List;

public abstract class MediationCustomNativeLoader extends MediationCustomAdBaseLoader {
    private volatile List<MediationCustomNativeAd> nativeAds = new ArrayList<>();

    public final void callLoadSuccess(List<? extends MediationCustomNativeAd> ads) {
        nativeAds = new ArrayList<>(ads);
        report("callLoadSuccess(" + ads.size() + " ads)");
    }

    /** The ads of the last successful load. */
    public final List<MediationCustomNativeAd> getNativeAds() {
        return nativeAds;
    }
}

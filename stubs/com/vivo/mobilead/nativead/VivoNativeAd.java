/*
 * Stand-in for the vivo ad SDK's VivoNativeAd (com.vivo, not served here): loads the asked number of self-render ads
 * built from the position id; their show and click events come to this loader's listener.
 */
package com.vivo.mobilead.nativead;

import android.app.Activity;

import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAds;

import java.util.ArrayList;
import java.util.List;

public class VivoNativeAd {
    private final NativeAdParams params;
    private final NativeAdListener listener;

    public VivoNativeAd(Activity activity, NativeAdParams params, NativeAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        List<NativeResponse> ads = new ArrayList<>();
        for (int i = 0; i < Math.max(1, params.getAdCount()); i++) {
            ads.add(new NativeResponse(params.getPositionId(), i, listener));
        }
        VivoAds.onMain(() -> listener.onADLoaded(ads));
    }
}

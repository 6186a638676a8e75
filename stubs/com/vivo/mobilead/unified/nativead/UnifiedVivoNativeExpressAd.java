/*
 * Stand-in for the vivo ad SDK's UnifiedVivoNativeExpressAd (com.vivo, not served here): loads one template feed view
 * built from the position id; on a window it reports show, and a tap is a click.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAds;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressAdListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAds.onMain(() -> {
            VivoNativeExpressView view = new VivoNativeExpressView(activity, params.getPositionId());
            view.setOnClickListener(v -> listener.onAdClick(view));
            VivoAds.onShown(view, () -> listener.onAdShow(view));
            listener.onAdReady(view);
        });
    }
}

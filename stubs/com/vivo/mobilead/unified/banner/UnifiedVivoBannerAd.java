/*
 * Stand-in for the vivo ad SDK's UnifiedVivoBannerAd (com.vivo, not served here): loads a banner view built from the
 * position id; on a window it reports show, and a tap is a click.
 */
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAds;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAds.onMain(() -> {
            TextView view = VivoAds.card(activity, "vivo banner " + params.getPositionId());
            view.setOnClickListener(v -> listener.onAdClick());
            VivoAds.onShown(view, listener::onAdShow);
            listener.onAdReady(view);
        });
    }
}

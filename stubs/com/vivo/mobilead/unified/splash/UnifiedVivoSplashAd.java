/*
 * Stand-in for the vivo ad SDK's UnifiedVivoSplashAd (com.vivo, not served here): loads a splash view built from the
 * position id; on a window it reports show, a tap is a click, and it times over after SPLASH_MS.
 */
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAds;

public class UnifiedVivoSplashAd {
    private final Activity activity;
    private final UnifiedVivoSplashAdListener listener;
    private final AdParams params;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        VivoAds.onMain(() -> {
            TextView view = VivoAds.card(activity, "vivo splash " + params.getPositionId());
            view.setOnClickListener(v -> listener.onAdClick());
            VivoAds.onShown(view, () -> {
                listener.onAdShow();
                VivoAds.onMainDelayed(listener::onAdTimeOver, VivoAds.SPLASH_MS);
            });
            listener.onAdReady(view);
        });
    }

    public int getPrice() {
        return VivoAds.price(params.getPositionId());
    }

    public void sendWinNotification(int price) {
        VivoAds.win("UnifiedVivoSplashAd", params.getPositionId(), price);
    }

    public void sendLossNotification(int reason, int price) {
        VivoAds.loss("UnifiedVivoSplashAd", params.getPositionId(), reason, price);
    }
}

/*
 * Stand-in for the vivo ad SDK's UnifiedVivoInterstitialAd (com.vivo, not served here): shown, it opens a dialog (show);
 * a tap is a click; closing the dialog reports close.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAds;

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAds.onMain(listener::onAdReady);
    }

    public void showAd() {
        Dialog dialog = new Dialog(activity);
        TextView view = VivoAds.card(activity, "vivo interstitial " + params.getPositionId());
        view.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
    }

    public int getPrice() {
        return VivoAds.price(params.getPositionId());
    }

    public void sendWinNotification(int price) {
        VivoAds.win("UnifiedVivoInterstitialAd", params.getPositionId(), price);
    }

    public void sendLossNotification(int reason, int price) {
        VivoAds.loss("UnifiedVivoInterstitialAd", params.getPositionId(), reason, price);
    }
}

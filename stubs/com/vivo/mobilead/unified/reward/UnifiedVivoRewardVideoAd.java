/*
 * Stand-in for the vivo ad SDK's UnifiedVivoRewardVideoAd (com.vivo, not served here): shown, it opens a dialog (show),
 * the video ends at once and the reward is verified; a tap is a click; closing reports close.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAds;

public class UnifiedVivoRewardVideoAd {
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;

    public UnifiedVivoRewardVideoAd(Context context, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        VivoAds.onMain(listener::onAdReady);
    }

    public void showAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        TextView view = VivoAds.card(activity, "vivo reward video " + params.getPositionId());
        view.setOnClickListener(v -> listener.onAdClick());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdClose());
        dialog.show();
        listener.onAdShow();
        VivoAds.onMain(listener::onRewardVerify);
    }

    public int getPrice() {
        return VivoAds.price(params.getPositionId());
    }

    public void sendWinNotification(int price) {
        VivoAds.win("UnifiedVivoRewardVideoAd", params.getPositionId(), price);
    }

    public void sendLossNotification(int reason, int price) {
        VivoAds.loss("UnifiedVivoRewardVideoAd", params.getPositionId(), reason, price);
    }
}

/*
 * Stand-in for the Kuaishou ad SDK's KsInterstitialAd (com.kwad, not served here): shown, it opens
 * a dialog (ad show, video start); a tap is a click; closing it reports closed and page dismiss.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

public class KsInterstitialAd implements BaseKSAd {
    private final long posId;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onAdClosed();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedAd();
    }

    KsInterstitialAd(long posId) {
        this.posId = posId;
    }

    @Override
    public int getECPM() {
        return KsAds.ecpm(posId);
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void showInterstitialAd(Activity activity, KsVideoPlayConfig config) {
        Dialog dialog = new Dialog(activity);
        TextView ad = new TextView(activity);
        ad.setText("KS interstitial " + posId);
        ad.setOnClickListener(v -> listener.onAdClicked());
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            listener.onAdClosed();
            listener.onPageDismiss();
        });
        dialog.show();
        listener.onAdShow();
        listener.onVideoPlayStart();
    }
}

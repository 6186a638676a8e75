/*
 * Stand-in for the Kuaishou ad SDK's KsRewardVideoAd (com.kwad, not served here): shown, it opens
 * a dialog that plays through (start, end, reward verified); closing it dismisses the page; a tap
 * is a click.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class KsRewardVideoAd implements BaseKSAd {
    private final long posId;
    private RewardAdInteractionListener listener;
    private boolean shown;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoSkipToEnd(long playDuration);

        void onVideoPlayStart();

        void onRewardVerify();

        void onRewardVerify(Map<String, Object> extra);

        void onRewardStepVerify(int taskType, int currentTaskStatus);

        void onExtraRewardVerify(int extraRewardType);
    }

    KsRewardVideoAd(long posId) {
        this.posId = posId;
    }

    @Override
    public int getECPM() {
        return KsAds.ecpm(posId);
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        shown = true;
        Dialog dialog = new Dialog(activity);
        TextView video = new TextView(activity);
        video.setText("KS reward video " + posId);
        video.setOnClickListener(v -> listener.onAdClicked());
        dialog.setContentView(video);
        dialog.setOnDismissListener(d -> listener.onPageDismiss());
        dialog.show();
        listener.onVideoPlayStart();
        KsAds.onMain(() -> {
            listener.onVideoPlayEnd();
            Map<String, Object> extra = new HashMap<>();
            extra.put("posId", posId);
            listener.onRewardVerify(extra);
        });
    }
}

/*
 * Stand-in for the qumeng ad SDK's AdRequestParam (com.qumeng.advlib, not served here): one ad
 * request (slot id, ad type, load listener, container of a template feed ad, count) and the
 * listeners of its formats.
 */
package com.qumeng.advlib.core;

import android.os.Bundle;
import android.view.ViewGroup;

public class AdRequestParam {
    public static final int ADTYPE_BANNER = 1;
    public static final int ADTYPE_INTERACTION = 2;
    public static final int ADTYPE_FEED = 3;
    public static final int ADTYPE_REWARD_VIDEO = 4;
    public static final int ADTYPE_SPLASH = 6;

    private final String adslotID;
    private final int adType;
    private final int adCount;
    private final ADLoadListener adLoadListener;
    private final ViewGroup adViewContainer;

    private AdRequestParam(Builder b) {
        adslotID = b.adslotID;
        adType = b.adType;
        adCount = b.adCount;
        adLoadListener = b.adLoadListener;
        adViewContainer = b.adViewContainer;
    }

    public String getAdslotID() {
        return adslotID;
    }

    public int getAdType() {
        return adType;
    }

    public int getAdCount() {
        return adCount;
    }

    public ADLoadListener getAdLoadListener() {
        return adLoadListener;
    }

    public ViewGroup getAdViewContainer() {
        return adViewContainer;
    }

    public interface ADLoadListener {
        void onADLoaded(IMultiAdObject object);

        void onAdFailed(String msg);
    }

    public interface ADInteractionListener extends IMultiAdObject.ADEventListener {
        void onAdClose(Bundle bundle);
    }

    public interface ADRewardVideoListener {
        void onAdShow(Bundle bundle);

        void onAdClick(Bundle bundle);

        void onVideoComplete(Bundle bundle);

        void onReward(Bundle bundle);

        void onAdClose(Bundle bundle);

        void onSkippedVideo(Bundle bundle);

        void onVideoError(Bundle bundle);
    }

    public static class Builder {
        private String adslotID;
        private int adType;
        private int adCount = 1;
        private ADLoadListener adLoadListener;
        private ViewGroup adViewContainer;

        public Builder adslotID(String adslotID) {
            this.adslotID = adslotID;
            return this;
        }

        public Builder adType(int adType) {
            this.adType = adType;
            return this;
        }

        public Builder adCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        public Builder adLoadListener(ADLoadListener adLoadListener) {
            this.adLoadListener = adLoadListener;
            return this;
        }

        public Builder adViewContainer(ViewGroup adViewContainer) {
            this.adViewContainer = adViewContainer;
            return this;
        }

        public AdRequestParam build() {
            return new AdRequestParam(this);
        }
    }
}

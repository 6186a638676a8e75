/*
 * Stand-in for the qumeng ad SDK's IMultiAdObject (com.qumeng.advlib, not served here): one loaded
 * ad, with the members the qumeng adapters and the templates call (see QmAds for the stand-in's ad).
 */
package com.qumeng.advlib.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface IMultiAdObject {
    String getTitle();

    String getDesc();

    List<String> getImageUrls();

    String getAppLogoUrl();

    String getQMLogo();

    /** 4 and 9 are video. */
    int getMaterialType();

    View getVideoView(Context context);

    View getTwistView(Context context);

    void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener);

    int getECPM();

    void winNotice(int price);

    void lossNotice(int price, String reason, String winner);

    void showSplashView(ViewGroup container, SplashEventListener listener);

    void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener);

    void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener);

    String getAppName();

    /** The download app's compliance data, or null for an ad that downloads nothing. */
    AppInformation getAppInformation();

    interface AppInformation {
        String getAppVersion();

        String getDevelopers();

        String getPrivacyProtocolUrl();

        String getPermissionProtocolUrl();

        String getFunctionDescUrl();
    }

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }

    interface SplashEventListener {
        void onObShow();

        void onObClicked();

        void onObSkip();

        void onObTimeOver();
    }
}

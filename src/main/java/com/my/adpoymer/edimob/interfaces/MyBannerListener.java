package com.my.adpoymer.edimob.interfaces;

/** Events of an own-ADX banner ad. */
public interface MyBannerListener {
    void onAdClick(String source);

    void onAdClose(String source);

    void onAdDisplay(String source);

    void onAdFailed(String msg);

    void onAdReady(String source);
}

package com.my.adpoymer.interfaces;

/**
 * Events of a banner view to the adapter that built it.
 */
public interface BannerListener {
    void onAdFailed(String error);

    void onAdReady(String msg);

    void onAdDisplay(String msg);

    void onAdClick(String msg);

    void onAdClose(String msg);
}

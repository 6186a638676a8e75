package com.my.adpoymer.interfaces;

/**
 * Events of an interstitial popup view to the adapter that built it.
 */
public interface InsertListener {
    void onAdReceived(String msg);

    void onRenderSuccess();

    void onAdFailed(String error);

    void onAdClick(String msg);

    void onAdDismiss(String msg);

    void onAdDisplay(String displayInfo);
}

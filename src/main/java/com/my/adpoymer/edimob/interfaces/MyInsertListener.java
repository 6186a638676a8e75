package com.my.adpoymer.edimob.interfaces;

/** Events of an own-ADX interstitial ad. */
public interface MyInsertListener {
    void onAdClick(String source);

    void onAdDismiss(String source);

    void onAdDisplay(String source);

    void onAdFailed(String msg);

    void onAdReceived(String source);

    void onRenderSuccess();
}

package com.my.adpoymer.edimob.interfaces;

/** Events of an own-ADX splash ad. */
public interface MySplashListener {
    void onAdFailed(String msg);

    void onAdReceived(String source);

    void onAdDisplay(String source);

    void onAdClick();

    void onAdClose(String source);

    void onADTick(long millisUntilFinished);
}

package com.my.adpoymer.interfaces;

/**
 * Events of a splash view (the templates in adapter/csj/views) to the adapter that built it.
 */
public interface SpreadListener {
    void onAdReceived(String tag);

    void onAdDisplay(String displayInfo);

    void onAdClick();

    void onAdClose(String showType);

    void onADTick(long millisUntilFinished);

    void isSupportSplashClickEye(boolean isSupport);

    void onAdFailed(String error);

    void onRenderSuccess();

    void onSplashClickEyeAnimationFinish();
}

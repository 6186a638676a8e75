package com.my.adpoymer.interfaces;

import android.view.View;

import java.util.List;

/**
 * Events of a feed view to the native ad that wraps it.
 */
public interface NativeListener {
    void onAdFailed(String error);

    void onAdDisplay();

    void onAdClick();

    void onAdReceived(List msgs);

    void OnAdViewReceived(List<? extends View> views);

    void onADClosed(View closeView);
}

package com.my.adpoymer.edimob.interfaces;

import android.view.View;

import com.my.adpoymer.edimob.model.MobNativeADInfo;
import com.my.adpoymer.edimob.view.MobAdView;

import java.util.List;

/** Events of own-ADX native ads. */
public interface MyNativeListener {
    void OnAdViewReceived(List<MobAdView> adViews);

    void onADClosed(View view);

    void onAdClick();

    void onAdDisplay();

    void onAdFailed(String msg);

    void onAdReceived(List<MobNativeADInfo> ads);
}

/*
 * Stand-in for the qumeng ad SDK's IMultiAdObject (com.qumeng.advlib, not served here): one loaded
 * ad, with the members the GDT/KS/JD templates call on their qumeng branch.
 */
package com.qumeng.advlib.core;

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

    interface ADEventListener {
        void onADExposed();

        void onAdClick();

        void onAdFailed(String msg);
    }
}

/*
 * Wraps a native request object as a mediation express ad. The constructor builds a TTMyAdView
 * from the request with the slot config, drawType and the "jingdongzxr" tag, and that view is what
 * getExpressView returns. Display and click events from the view are forwarded to callAdShow and
 * callAdClick, and its other events are ignored. render calls the parent render first, then
 * renders the view on the UI thread.
 */
package com.my.adpoymer.adapter.csj.jd;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.feed.TTMyAdView;
import com.my.adpoymer.interfaces.NativeListener;
import com.my.adpoymer.model.AdModel;

import java.util.List;

import o.m.a.a.i2.a;

public class JDNativeAdView extends MediationCustomNativeAd {
    private TTMyAdView ttMyAdView;
    private a mJadNative;

    public JDNativeAdView(Context context, a mJadNative, int drawType, AdModel.SlotConfig mConfig) {
        this.mJadNative = mJadNative;
        // Marks the ad as express, so the mediation layer takes its view from getExpressView.
        setExpressAd(true);
        ttMyAdView = new TTMyAdView(context, mConfig, "jingdongzxr", mJadNative, drawType, new NativeListener() {
            @Override
            public void onAdReceived(List adSize) {

            }

            @Override
            public void OnAdViewReceived(List<? extends View> adSize) {

            }

            @Override
            public void onAdFailed(String errorMessage) {

            }

            @Override
            public void onAdDisplay() {
                callAdShow();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void onADClosed(View adView) {

            }
        });
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Always reports ready, with no check of the view or its data.
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }


    @Override
    public View getExpressView() {
        return ttMyAdView;
    }

    @Override
    public void render() {
        super.render();
        // The view is rendered on the UI thread after the parent render has run on the calling
        // thread.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (null != ttMyAdView) {
                    ttMyAdView.render();
                }
            }
        });
    }
}

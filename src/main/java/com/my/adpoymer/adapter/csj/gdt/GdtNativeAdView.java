/*
 * Wraps a GDT unified native ad as an express-style custom native ad for the CSJ mediation layer.
 * The constructor builds a TTMyAdView around the ad data, and getExpressView hands that view to
 * the mediation host. Display and click events from the view become the mediation show and click
 * callbacks, and render passes the render call on to the view.
 */
package com.my.adpoymer.adapter.csj.gdt;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.feed.TTMyAdView;
import com.my.adpoymer.interfaces.NativeListener;
import com.my.adpoymer.model.AdModel;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

public class GdtNativeAdView extends MediationCustomNativeAd {
    private TTMyAdView ttMyAdView;
    private NativeUnifiedADData mNativeUnifiedADData;
    public GdtNativeAdView(Context context, NativeUnifiedADData data, int adType, AdModel.SlotConfig localSlotConfig) {
        mNativeUnifiedADData=data;
        // Declares this ad as express, matching getExpressView returning a ready-built view.
        setExpressAd(true);
        // Only display and click are forwarded; failure, received-data and close events from the
        // view are ignored here.
        ttMyAdView=new TTMyAdView(context,localSlotConfig, "zxr", mNativeUnifiedADData, adType, new NativeListener() {
            @Override
            public void onAdFailed(String errMsg) {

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
            public void onAdReceived(List msgs) {

            }

            @Override
            public void OnAdViewReceived(List<? extends View> view) {

            }

            @Override
            public void onADClosed(View closeView) {

            }
        });
    }

    @Override
    public View getExpressView() {
        return ttMyAdView;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Reports ready unconditionally, without checking the ad data or the view.
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    @Override
    public void render() {
        super.render();
        // The base render runs first, then the view's own render is handed to ThreadUtils rather
        // than called directly.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if(ttMyAdView!=null)
                    ttMyAdView.render();
            }
        });
    }
}

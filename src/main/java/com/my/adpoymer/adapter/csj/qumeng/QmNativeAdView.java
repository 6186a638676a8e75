/*
 * Wraps a Qumeng creative in a TTQMAdView and hands it to the mediation bridge as an express ad.
 * The view's click, display and close callbacks become the bridge's click, show and dislike
 * events.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.my.adpoymer.adapter.csj.views.feed.TTQMAdView;
import com.my.adpoymer.interfaces.NativeListener;
import com.my.adpoymer.model.AdModel;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.List;

public class QmNativeAdView extends MediationCustomNativeAd {

    private TTQMAdView ttqmAdView;

    public QmNativeAdView(Context context,IMultiAdObject mCreative, int area, AdModel.SlotConfig mBean) {
        // This is set before the view is built, so the ad is offered as a ready-made view through
        // getExpressView.
        setExpressAd(true);
        // The load and failure callbacks do nothing here; only click, display and close reach the
        // bridge.
        ttqmAdView = new TTQMAdView(context,mBean,mCreative,area, new NativeListener() {
            @Override
            public void onAdReceived(List adInfo) {

            }

            @Override
            public void OnAdViewReceived(List<? extends View> views) {

            }

            @Override
            public void onAdFailed(String error) {

            }

            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void onAdDisplay() {
                callAdShow();
            }

            @Override
            public void onADClosed(View view) {
                callDislikeShow();
            }
        });
    }

    @Override
    public View getExpressView() {
        return ttqmAdView;
}

    @Override
    public void render() {
        // The bridge's own render runs first, then the wrapped view renders itself.
        super.render();
        if(ttqmAdView!=null){
            ttqmAdView.render();
        }
    }
}

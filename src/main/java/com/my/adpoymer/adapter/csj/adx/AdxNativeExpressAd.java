package com.my.adpoymer.adapter.csj.adx;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.my.adpoymer.edimob.view.MobAdView;

/**
 * One own-ADX native ad handed to the mediation layer as an express ad: its view is the
 * MobAdView, rendered by render().
 */
public class AdxNativeExpressAd extends MediationCustomNativeAd {
    private final MobAdView mobAdView;

    public AdxNativeExpressAd(MobAdView mobAdView) {
        this.mobAdView = mobAdView;
        setExpressAd(true);
    }

    @Override
    public View getExpressView() {
        return mobAdView;
    }

    @Override
    public void render() {
        mobAdView.render();
        callRenderSuccess(-1, -2);
    }
}

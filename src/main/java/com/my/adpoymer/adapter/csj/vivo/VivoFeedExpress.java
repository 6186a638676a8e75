/*
 * Wraps an already built vivo native express view as a mediation express native ad, returning that
 * view from getExpressView and always reporting it ready.
 */
package com.my.adpoymer.adapter.csj.vivo;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

public class VivoFeedExpress extends MediationCustomNativeAd {
    private VivoNativeExpressView mvivoNativeExpressView;
    public VivoFeedExpress(VivoNativeExpressView vivoNativeExpressView) {
        super();
        setExpressAd(true);
        this.mvivoNativeExpressView=vivoNativeExpressView;
    }

    @Override
    public View getExpressView() {
        return mvivoNativeExpressView;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }

    /**
     * Rendering is left entirely to the mediation base class.
     */
    @Override
    public void render() {
        super.render();
    }
}

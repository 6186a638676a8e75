package com.my.adpoymer.adapter.csj.jd;

import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;

/**
 * A JD template ad handed to the host: JD renders before the load succeeds, so render() only
 * reports the view as rendered.
 */
public class JDNativeExpressAd extends MediationCustomNativeAd {
    private final View view;

    public JDNativeExpressAd(View view) {
        this.view = view;
        setExpressAd(true);
    }

    @Override
    public void render() {
        callRenderSuccess(-1, -2);
    }

    @Override
    public View getExpressView() {
        return view;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }
}

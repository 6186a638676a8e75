package com.my.adpoymer.adapter.csj.gdt;

import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.qq.e.ads.nativ.NativeExpressADView;

/**
 * A GDT template ad handed to the host: render() asks GDT to render the view (GdtCustomerNative
 * reports the result); the rendered view is the express view.
 */
public class GdtNativeExpressAd extends MediationCustomNativeAd {
    private final NativeExpressADView view;

    public GdtNativeExpressAd(NativeExpressADView view, AdSlot adSlot) {
        this.view = view;
        setExpressAd(true);
        if (view.getBoundData() != null) {
            setTitle(view.getBoundData().getTitle());
            setDescription(view.getBoundData().getDesc());
        }
    }

    @Override
    public void render() {
        ThreadUtils.runOnUIThread(view::render);
    }

    @Override
    public View getExpressView() {
        if (isServerBidding()) {
            view.setBidECPM(view.getECPM());
        }
        return view;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return view.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onDestroy() {
        ThreadUtils.runOnUIThread(view::destroy);
    }
}

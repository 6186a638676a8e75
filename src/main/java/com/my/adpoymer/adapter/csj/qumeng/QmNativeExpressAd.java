package com.my.adpoymer.adapter.csj.qumeng;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.Collections;

/**
 * A qumeng template feed ad handed to the host: qumeng draws the ad into the request's container,
 * which is the express view; render() binds its events (exposure and click go to the host) and
 * reports it rendered.
 */
public class QmNativeExpressAd extends MediationCustomNativeAd {
    private final IMultiAdObject adObject;
    private final FrameLayout container;

    public QmNativeExpressAd(Context context, IMultiAdObject adObject, FrameLayout container) {
        this.adObject = adObject;
        this.container = container;
        setExpressAd(true);
    }

    @Override
    public void render() {
        adObject.bindEvent(container, Collections.<View>singletonList(container), new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                callAdShow();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void onAdFailed(String msg) {
                callRenderFail(container, 30003, msg);
            }
        });
        callRenderSuccess(-1, -2);
    }

    @Override
    public View getExpressView() {
        return container;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
    }
}

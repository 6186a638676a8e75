/*
 * Wraps a KsFeedAd as a template-rendered native ad for the mediation framework. The constructor
 * settles the bidding price, adds it to the shared price list and forwards the feed ad's click,
 * show and dislike events. render asks the feed ad for its view and reports success or failure,
 * and getExpressView returns that view, which stays null until render has found one.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsFeedAd;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;

/**
 * 快手信息流模板渲染
 */
public class KsFeedExpressAd extends MediationCustomNativeAd {
    /**
     * Public and assigned from outside; while it is null, a dislike only triggers callDislikeShow.
     */
    public IMediationDislikeCallback mDislikeCallback;
    private Context mContext;
    private KsFeedAd mKsFeedAd;
    private View mExpressView;

    public KsFeedExpressAd(Context context, KsFeedAd ksFeedAd, int fallbackPrice, PriceEntry priceEntry) {
        this.mKsFeedAd = ksFeedAd;
        this.mContext = context;
        // The price is set whatever the bidding type; an eCPM of 0 or below falls back to
        // fallbackPrice, so 0 with a fallback of 30 records 30 under "kuaishou".
        double ecpm = mKsFeedAd.getECPM();
        if (ecpm <= 0) {
            ecpm = fallbackPrice;
        }
        priceEntry.getPrices().add(new BidPrice(ecpm, "kuaishou"));
        LogUtil.log("ecpm:" + ecpm);
        setBiddingPrice(ecpm);
        setExpressAd(true);

        mKsFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
                callAdClick();
            }

            @Override
            public void onAdShow() {
                callAdShow();
            }

            @Override
            public void onDislikeClicked() {
                callDislikeShow();
                if (mDislikeCallback != null) {
                    // The feed ad gives no dislike reason, so the callback receives index -1 and a
                    // fixed message.
                    mDislikeCallback.onSelected(-1, "ks信息流模板dislike接口无关闭原因");
                }
            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }
        });
    }

    @Override
    public View getExpressView() {
        return mExpressView;
    }

    /**
     * 渲染信息流模板广告,需要主动调用返回结果
     */
    @Override
    public void render() {
        super.render();
        // Success is reported only when a feed ad exists and getFeedView returns a view; every
        // other case falls through to failure code 30001.
        if (mKsFeedAd != null) {
            mExpressView = mKsFeedAd.getFeedView(mContext);
            if (mExpressView != null) {
                callRenderSuccess(-1, -2);
                return;
            }
        }
        callRenderFail(null, 30001, "render fail");
    }


}

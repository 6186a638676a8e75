/*
 * Wraps a KsNativeAd in a TTMyAdView and gives it to the mediation framework as an express native
 * ad. The constructor settles the price, adds it to the shared price list and builds the view with
 * a listener that forwards click, display and close events. render then renders that view, which
 * getExpressView returns.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.adapter.csj.views.feed.TTMyAdView;
import com.my.adpoymer.interfaces.NativeListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;

import java.util.List;

//快手自定义信息流
public class KsNativeAdView extends MediationCustomNativeAd {
    private TTMyAdView ttMyAdView;

    public KsNativeAdView(Context context, KsNativeAd ad, AdModel.SlotConfig mConfig, int
            drawtype, int fallbackPrice, PriceEntry priceEntry) {
        // An eCPM of 0 or below falls back to fallbackPrice, so 0 with a fallback of 20 records 20
        // under "kuaishouzxr" and sets 20 as the bidding price.
        double ecpm = ad.getECPM();
        if (ecpm <= 0) {
            ecpm = fallbackPrice;
        }
        priceEntry.getPrices().add(new BidPrice(ecpm, "kuaishouzxr"));
        LogUtil.log("kszxrecpm:" + ecpm);
        setBiddingPrice(ecpm);
        setExpressAd(true);

        // Closing the view is reported to the framework as a dislike, while the failed and
        // received events are ignored.
        ttMyAdView = new TTMyAdView(context, mConfig, "kuaishouzxr", ad, drawtype, new NativeListener() {
            @Override
            public void onAdFailed(String s) {
            }

            @Override
            public void onAdReceived(List adView) {
            }

            @Override
            public void OnAdViewReceived(List<? extends View> nativeViewList) {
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
            public void onADClosed(View adInfo) {
                callDislikeShow();
            }

        });
    }

    @Override
    public View getExpressView() {
        return ttMyAdView;
    }

    @Override
    public void render() {
        super.render();
        if(ttMyAdView!=null)
            ttMyAdView.render();

    }

}

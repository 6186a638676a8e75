/*
 * Adapts a vivo native response into a mediation express native ad. The constructor settles and
 * reports the bid price, then builds a TTVivoAdView whose listener maps close, click and display
 * events onto the mediation dislike, click and show callbacks. getExpressView exposes that view,
 * and render draws it after the base render.
 */
package com.my.adpoymer.adapter.csj.vivo;

import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.my.adpoymer.adapter.csj.views.feed.TTVivoAdView;
import com.my.adpoymer.interfaces.NativeListener;
import com.vivo.ad.nativead.NativeResponse;

import java.util.List;

import common.text.format.util.StringHelper;

public class VivoNativeAdView extends MediationCustomNativeAd {

    private NativeResponse mnativeResponse;
    private TTVivoAdView vivoAdView;

    public VivoNativeAdView(Context context, NativeResponse nativeResponse, AdModel.SlotConfig mConfig, int adType, final int price, final PriceEntry priceEntry) {
        super();
        mnativeResponse=nativeResponse;
        // The response's own price wins when positive, otherwise the caller's price is used; for
        // example 0 from vivo with price 150 gives 150, which is reported under the vivozxr tag
        // and set as the bidding price.
        double p = nativeResponse.getPrice();
        if (p<=0){
            p=price;
        }
        StringHelper.reportPrice(p,"vivozxr",priceEntry.getPriceKey());
        setBiddingPrice(p);
        setExpressAd(true);
        vivoAdView = new TTVivoAdView(context,mConfig,nativeResponse,adType, new NativeListener() {
            // Only close, click and display are forwarded; the list and failure callbacks do
            // nothing here.
            @Override
            public void OnAdViewReceived(List<? extends View> list) {

            }

            @Override
            public void onAdReceived(List list) {

            }

            @Override
            public void onAdFailed(String s) {

            }

            @Override
            public void onADClosed(View view) {
                callDislikeShow();
            }

            @Override
            public void onAdClick() {
                callAdClick();
            }

            @Override
            public void onAdDisplay() {
                callAdShow();
            }
        });
    }

    @Override
    public View getExpressView() {
        return vivoAdView;
    }

    public NativeResponse getMnativeResponse() {
        return mnativeResponse;
    }

    @Override
    public void render() {
        super.render();
        if (vivoAdView!=null){
            vivoAdView.render();
        }
    }
}

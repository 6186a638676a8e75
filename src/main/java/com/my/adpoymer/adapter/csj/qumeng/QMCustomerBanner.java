/*
 * Adapts the AiClkAdManager SDK as a banner source for the mediation SDK's custom banner loader.
 * load reads the adapter JSON and the slot extras, then requests ad type 3 on a thread pool. A
 * loaded object is wrapped in a TTMyBannerAdImageView, which is rendered and then returned from
 * getAdView. The reported price is the object's eCPM, or the JSON's getPd() value when that eCPM
 * is not positive, and it is recorded into the slot's PriceEntry. The loaded object is kept for
 * win and loss notices, and the banner's display, click and close events are forwarded to the
 * mediation callbacks.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.banners.TTMyBannerAdImageView;
import com.my.adpoymer.interfaces.BannerListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.util.Map;

import common.text.format.util.StringHelper;

/**
 * 用于把customerBanner接入到穿山甲adn中
 */
public class QMCustomerBanner extends MediationCustomBannerLoader {
    private CustomEntry customEntry;
    private Context mContext;
    private PriceEntry ttPriceEntry;
    /**
     * Built only after a successful load. Until then it is null, which keeps isReadyCondition not
     * ready and makes getAdView return null.
     */
    private TTMyBannerAdImageView ttMyBannerAdImageView;
    /**
     * Loaded object that receives the bid notices.
     */
    private IMultiAdObject mIMultiAdObject;
    private AdModel.SlotConfig mConfig;
    private int type=1;
    /**
     * Passed as the last argument to TTMyBannerAdImageView; 2 unless the adapter JSON sets it.
     */
    private int drawtype = 2;
    /**
     * Price used when the eCPM is zero or below; 0 unless it is set from the JSON.
     */
    private int fallbackPrice = 0;

    private String serverInfo;

    @Override
    public View getAdView() {
        return ttMyBannerAdImageView;
    }

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (ttMyBannerAdImageView!=null){
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load qumeng custom banner ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            // An empty JSON keeps drawtype 2 and fallbackPrice 0.
            if (!"".equals(serverInfo)){
                customEntry=JsonParser.parse(serverInfo, CustomEntry.class);
                type=customEntry.getType();
                drawtype=customEntry.getDrawtype();
                fallbackPrice=customEntry.getPd();
            }
            // The values under "config" and "prices" are cast, so a value of the wrong type throws
            // and ends in the catch below.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both are required, because the success path records a price and hands the config to
            // the banner view.
            if (mConfig ==null || ttPriceEntry ==null){
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        }catch (Exception e){
            // Any parse or cast exception is reported as the same 9001 failure, and no request is
            // sent.
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                // createAdRequest is called before the listener is built, and the request is only
                // sent further down when it returned an object.
                IMultiAdRequest adManger=AiClkAdManager.getInstance().createAdRequest();
                AdRequestParam bannerParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(3)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {
                            @Override
                            public void onADLoaded(IMultiAdObject object) {
                                if (object != null) {
                                    mIMultiAdObject=object;
                                    double qmecpm = object.getECPM();
                                    // Example: an eCPM of 0.0 with a getPd() of 30 is reported as
                                    // 30.0, while 75.5 is kept as is.
                                    if (qmecpm <= 0.0) {
                                        qmecpm = fallbackPrice;
                                    }
                                    StringHelper.logWithValue("qmecpm-----", qmecpm);
                                    // The price is recorded under "qumengzxr" before the view is
                                    // built.
                                    StringHelper.recordPrice(qmecpm,"qumengzxr", ttPriceEntry.getPrices());
                                    // The view receives the config, the loaded object and
                                    // drawtype. Its ready and failed events are ignored; display,
                                    // click and close go to the banner callbacks.
                                    ttMyBannerAdImageView = new TTMyBannerAdImageView(context, mConfig,"qumengzxr", object, new BannerListener() {
                                        @Override
                                        public void onAdReady(String s) {

                                        }

                                        @Override
                                        public void onAdFailed(String s) {

                                        }

                                        @Override
                                        public void onAdDisplay(String s) {
                                            callBannerAdShow();
                                        }

                                        @Override
                                        public void onAdClick(String s) {
                                            callBannerAdClick();
                                        }

                                        @Override
                                        public void onAdClose(String s) {
                                            callBannerAdClosed();
                                        }
                                    }, drawtype);
                                    ttMyBannerAdImageView.render();
                                    // Success is reported once the banner view exists.
                                    callLoadSuccess(qmecpm);
                                    return;
                                }
                                // A null object fails the load with 30003.
                                callLoadFail(30003, "20001");
                            }
                            @Override
                            public void onAdFailed(String s) {
                                // The network's error text goes through DensityUtil.toMessage
                                // before it is reported.
                                callLoadFail(30003, DensityUtil.toMessage(s));
                            }
                        }).build();
                if (adManger==null){
                    return;
                }
                adManger.invokeADV(bannerParam);
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int code, @Nullable Map<String, Object> adm) {
        // The superclass is told first. Notices are sent only when an ad was loaded; the price is
        // truncated to int, so 64.7 is sent as 64, and a loss carries the fixed reason "101".
        super.receiveBidResult(isWin, winnerPrice, code, adm);
        if (mIMultiAdObject==null){
            return;
        }
        if (isWin){
            mIMultiAdObject.winNotice((int)winnerPrice);
        } else {
            mIMultiAdObject.lossNotice((int)winnerPrice,"101","");
        }
    }
}

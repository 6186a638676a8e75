/*
 * Loads one native feed ad from the Qumeng SDK on behalf of the CSJ mediation layer and reports it
 * back as a bid. load parses the per-slot adapter JSON and reads the slot config and shared price
 * list from the ad slot's extra object, then on a pool thread builds an Qumeng request whose
 * listener wraps the result as an express or self-rendered native ad. Each loaded ad appends its
 * eCPM to the shared price list and may be rejected by a similarity check. The ad object kept from
 * loading is later used by receiveBidResult to send win or loss notices, so that call only has an
 * effect after a successful load.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.AdRequestParam;
import com.qumeng.advlib.core.IMultiAdObject;
import com.qumeng.advlib.core.IMultiAdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Plugs into the CSJ mediation SDK as a custom native loader; the SDK calls load and later
 * receiveBidResult on the same instance.
 */
public class QMCustomFeedLoader extends MediationCustomNativeLoader {

    /**
     * Last ad handed back by Qumeng; written on the SDK callback and read by receiveBidResult to
     * report the auction outcome.
     */
    private IMultiAdObject mIMultiAdObject;
    /**
     * Slot config and price list come from the "config" and "prices" entries of the slot's extra
     * object, and both must be present for a request to start.
     */
    private AdModel.SlotConfig mConfig;
    private PriceEntry ttPriceEntry;
    private String serverInfo;
    private CustomEntry customEntry;
    /**
     * Defaults used when the adapter JSON is empty: type 1 (express), drawtype 1, and a fallback
     * price of 0.
     */
    private int type = 1;
    private int drawtype = 1;//feed模板样式
    private int priceDiff = 0;
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        LogUtil.log("load qm custom native ad-----"+serviceConfig.getCustomAdapterJson());
        try{
            serverInfo = serviceConfig.getCustomAdapterJson();
            // Only the empty string skips parsing; any other value replaces all three defaults
            // with the parsed type, drawtype and pd.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                priceDiff = customEntry.getPd();
            }

            // Without an extra object both fields stay null, so the check below fails the load
            // with 9001.
            if(adSlot.getMediationAdSlot().getExtraObject() != null){
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            if(mConfig == null || ttPriceEntry == null){
                callLoadFail(9001,"请求参数缺失");
                return;
            }
        }catch (Exception e){
            // Any exception during setup is printed and the load fails with 9001 before any
            // request is made.
            e.printStackTrace();
            callLoadFail(9001,"请求参数缺失");
            return;
        }
        // The request runs on a pool thread, so the listener callbacks write fields from outside
        // the caller's thread.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // When the slot is not express-rendered this returns without calling
                // callLoadSuccess or callLoadFail.
                if(!isExpressRender()){
                    return;
                }

                // type chooses the rendering path: 1 builds an SDK-rendered ad inside a container
                // view, 2 builds a self-rendered view, and any other value fails with 9003.
                if(type == 1){
                    // The container matches the parent's width and wraps its content height, and
                    // is given to both the request and the wrapper ad so the SDK renders into it.
                    FrameLayout adContainer = new FrameLayout(context);
                    adContainer.setLayoutParams(
                            new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT));
                    //广告请求核心
                    IMultiAdRequest mMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
                    //初始化广告请求配置器
                    AdRequestParam build = new AdRequestParam.Builder()
                            .adslotID(serviceConfig.getADNNetworkSlotId())
                            .adType(3)
                            .adViewContainer(adContainer)
                            .adCount(10)
                            .adLoadListener(new AdRequestParam.ADLoadListener() {
                                // Stores the ad, prices it, wraps it and reports success unless
                                // the similarity check rejects it; a null ad reports 30003.
                                @Override
                                public void onADLoaded(IMultiAdObject adObject) {
                                    if(adObject != null){
                                        mIMultiAdObject = adObject;
                                        double ecpm = adObject.getECPM();
                                        // A missing or non-positive eCPM falls back to the
                                        // configured pd, e.g. eCPM 0 with pd 50 bids 50.
                                        if(ecpm <=0 ){
                                            ecpm = priceDiff;
                                        }
                                        LogUtil.log("qmecpm:" + ecpm);
                                        // Appends to the shared price list read from the slot, so
                                        // other bidders on the same slot see this price under the
                                        // "qumeng" tag.
                                        ttPriceEntry.getPriceList().add(new BidPrice(ecpm,"qumeng"));
                                        List<MediationCustomNativeAd> nativeList = new ArrayList<>();
                                        MediationCustomNativeAd nativeAd = new QmNativeExpressAd(context,adObject,adContainer);
                                        nativeAd.setBiddingPrice(ecpm);
                                        nativeList.add(nativeAd);
                                        // With similarity checking off the ad is returned straight
                                        // away; otherwise it is compared with recently shown
                                        // content first.
                                        if(!mConfig.isCheckSimilar()){
                                            callLoadSuccess(nativeList);
                                        }else{
                                            // The first image URL is used for the comparison,
                                            // falling back to the app logo when the list is null
                                            // or empty.
                                            String imgUrl = "";
                                            if(adObject.getImageUrls() != null && adObject.getImageUrls().size()>0){
                                                imgUrl = adObject.getImageUrls().get(0);
                                            }else{
                                                imgUrl = adObject.getAppLogoUrl();
                                            }
                                            // The final argument 1 marks this as the express path;
                                            // a match fails the load with 30006 even though the
                                            // price was already added above.
                                            if(!DensityUtil.isSimilar(context,mConfig.getSlotId(),"kuaishouzxr",null,adObject.getTitle(),adObject.getDesc(),
                                                    imgUrl, 1)){
                                                callLoadSuccess(nativeList);
                                            }else{
                                                callLoadFail(30006,"数据相似");
                                            }
                                        }
                                    }else{
                                        callLoadFail(30003,"20001");
                                    }
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    // The SDK error string is converted by DensityUtil.parseError
                                    // before being reported with code 30003.
                                    callLoadFail(30003,DensityUtil.parseError(s));
                                }
                            })
                            .build();
                    //invoke this invokeADV in app
                    if(mMultiAdRequest != null){
                        mMultiAdRequest.invokeADV(build);
                    }
                } else if (type == 2) {
                    // Unlike type 1, no container or ad count is set, so the request uses the
                    // SDK's defaults for those.
                    IMultiAdRequest mMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
                    //初始化广告请求配置器
                    AdRequestParam build = new AdRequestParam.Builder()
                            .adslotID(serviceConfig.getADNNetworkSlotId())
                            .adType(3)
                            .adLoadListener(new AdRequestParam.ADLoadListener() {
                                @Override
                                public void onADLoaded(IMultiAdObject adObject) {
                                    if(adObject != null){
                                        mIMultiAdObject =adObject;
                                        double ecpm = adObject.getECPM();
                                        if(ecpm <=0 ){
                                            ecpm = priceDiff;
                                        }
                                        LogUtil.log("qmzxrcpm:" + ecpm);
                                        ttPriceEntry.getPriceList().add(new BidPrice(ecpm,"qumengzxr"));
                                        List<MediationCustomNativeAd> nativeList = new ArrayList<>();
                                        // The self-rendered view gets drawtype and the slot config
                                        // to pick its layout.
                                        QmNativeAdView ecNativeAd = new QmNativeAdView(context,adObject,drawtype,mConfig);
                                        ecNativeAd.setBiddingPrice(ecpm);
                                        nativeList.add(ecNativeAd);
                                        if(!mConfig.isCheckSimilar()){
                                            callLoadSuccess(nativeList);
                                        }else{
                                            String imgUrl = "";
                                            if(adObject.getImageUrls() != null && adObject.getImageUrls().size()>0){
                                                imgUrl = adObject.getImageUrls().get(0);
                                            }else{
                                                imgUrl = adObject.getAppLogoUrl();
                                            }
                                            // Same check as the express path but with mode 2.
                                            if(!DensityUtil.isSimilar(context,mConfig.getSlotId(),"kuaishouzxr",null,adObject.getTitle(),adObject.getDesc(),
                                                    imgUrl, 2)){
                                                callLoadSuccess(nativeList);
                                            }else{
                                                callLoadFail(30006,"数据相似");
                                            }
                                        }
                                    }else{
                                        callLoadFail(30003,"20001");
                                    }
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    callLoadFail(30003,DensityUtil.parseError(s));
                                }
                            })
                            .build();
                    //invoke this invokeADV in app
                    if(mMultiAdRequest != null){
                        mMultiAdRequest.invokeADV(build);
                    }
                } else {
                    callLoadFail(9003,"context is not Activity");
                }
            }
        });


    }

    /**
     * 接收竞价结果
     * @param winnerPrice         回传给广告对象的价格
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int lossReason, @Nullable Map<String, Object> extraInfo) {
        // The base class is notified first; the Qumeng notice is sent only if an ad was loaded.
        super.receiveBidResult(win,winnerPrice,lossReason,extraInfo);
        if(mIMultiAdObject != null) {
            if (win) {
                // The price is truncated to an int, e.g. 123.9 is reported as 123.
                mIMultiAdObject.winNotice((int) winnerPrice);
            } else {
                // Loss is always reported with reason "101" and an empty third argument, whatever
                // lossReason the mediation layer passed.
                mIMultiAdObject.lossNotice((int) winnerPrice, "101", "");
            }
        }
    }

}

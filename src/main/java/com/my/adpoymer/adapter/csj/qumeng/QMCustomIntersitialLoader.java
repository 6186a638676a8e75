/*
 * Loads one interstitial ad from the Qumeng SDK for the CSJ mediation layer, bids its eCPM, and
 * shows it when asked. load reads the adapter JSON and the slot's config and shared price list,
 * then on a pool thread requests either a native interstitial (type 1) or a feed ad that is
 * wrapped in one of three in-house interstitial views picked by drawtype (type 2).
 * isReadyCondition and showAd branch on the same type and read the objects the load callback
 * stored, so they only work after load has succeeded. Display, click and close events reach the
 * mediation layer through the SDK interaction listener for type 1 and through mTTBaseInListener
 * for type 2.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.intersitial.TTBlueCircleInsertAdView;
import com.my.adpoymer.adapter.csj.views.intersitial.TTBlueInsertAdView;
import com.my.adpoymer.adapter.csj.views.intersitial.TTRedInsertAdView;
import com.my.adpoymer.interfaces.InsertListener;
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

import java.util.Map;

/**
 * The mediation SDK calls load, then isReadyCondition and showAd, and receiveBidResult once the
 * auction ends.
 */
public class QMCustomIntersitialLoader extends MediationCustomInterstitialLoader {

    /**
     * insertAdObject is set only on the type 1 path and is what showAd displays; mIMultiAdObject
     * is set on both paths for bid notices.
     */
    private IMultiAdObject insertAdObject,mIMultiAdObject;
    /**
     * Holds one of the three custom views built for type 2, or stays null when drawtype matches
     * none of them.
     */
    private Object mTTBaseInsertObject;
    private String serverInfo;
    private AdModel.SlotConfig mConfig;
    private PriceEntry ttPriceEntry;
    private CustomEntry customEntry;
    private int type = 1;
    private int drawtype = 1;//模板样式
    private int priceDiff = 0;

    /**
     * Readiness follows type: type 1 needs the loaded ad, type 2 needs a built view, and any other
     * type is never ready.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (type == 1) {
            if(insertAdObject != null){
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }  else if (type == 2) {
            // For type 2 callLoadSuccess runs before the view is built, and a drawtype outside 1,
            // 2, 5, 6, 7 and 10 builds none, so the ad can report loaded yet stay not ready.
            if(mTTBaseInsertObject != null){
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }


    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        LogUtil.log("load qm custom interstital ad-----"+serviceConfig.getCustomAdapterJson());
        try{
            serverInfo = serviceConfig.getCustomAdapterJson();
            // Only the empty string skips parsing; otherwise type, drawtype and pd all come from
            // the parsed entry.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                priceDiff = customEntry.getPd();
            }

            if(adSlot.getMediationAdSlot().getExtraObject() != null){
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }

            // Both entries must come from the slot's extra object; if either is absent no request
            // is made.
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

        // The request is sent from a pool thread, so the load callbacks write the ad fields off
        // the caller's thread.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Type 1 asks for ad type 2 and displays it with the SDK's own interstitial; type
                // 2 asks for ad type 3 and renders it in a custom view.
                if (type == 1) {
                    //初始化广告请求配置器
                    AdRequestParam build = new AdRequestParam.Builder()
                            .adslotID(serviceConfig.getADNNetworkSlotId())
                            .adType(2)
                            .adLoadListener(new AdRequestParam.ADLoadListener() {
                                // Keeps the ad for both showing and bid notices, prices it and
                                // reports success; a null ad reports 30003.
                                @Override
                                public void onADLoaded(IMultiAdObject adObject) {
                                    if(adObject != null){
                                        insertAdObject = adObject;
                                        mIMultiAdObject = adObject;
                                        double ecpm = adObject.getECPM();
                                        // A non-positive eCPM is replaced by pd, e.g. eCPM -1 with
                                        // pd 30 bids 30.
                                        if(ecpm <=0 ){
                                            ecpm = priceDiff;
                                        }
                                        LogUtil.log("qmecpm:" + ecpm);
                                        // Adds to the price list shared through the slot's extra
                                        // object, tagged "qumeng".
                                        ttPriceEntry.getPriceList().add(new BidPrice(ecpm,"qumeng"));
                                        callLoadSuccess(ecpm);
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
                    //广告请求核心
                    IMultiAdRequest mMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
                    //invoke this invokeADV in app
                    if(mMultiAdRequest != null){
                        // The request is only sent when the SDK returns a request object;
                        // otherwise no callback follows.
                        mMultiAdRequest.invokeADV(build);
                    }

                } else if (type == 2) {
                    //广告请求核心
                    IMultiAdRequest mMultiAdRequest = AiClkAdManager.getInstance().createAdRequest();
                    //初始化广告请求配置器
                    AdRequestParam build = new AdRequestParam.Builder()
                            .adslotID(serviceConfig.getADNNetworkSlotId())
                            .adType(3)
                            .adLoadListener(new AdRequestParam.ADLoadListener() {
                                // Only mIMultiAdObject is set here, so type 2 readiness depends on
                                // the view built below rather than on the ad object.
                                @Override
                                public void onADLoaded(IMultiAdObject adObject) {
                                    if(adObject != null){
                                        mIMultiAdObject = adObject;
                                        double ecpm = adObject.getECPM();
                                        if(ecpm <=0 ){
                                            ecpm = priceDiff;
                                        }
                                        LogUtil.log("qmzxrecpm:" + ecpm);
                                        // Tagged "qumengzxr" in the shared price list to tell it
                                        // apart from the type 1 bids.
                                        ttPriceEntry.getPriceList().add(new BidPrice(ecpm,"qumengzxr"));
                                        callLoadSuccess(ecpm);
                                        // drawtype pairs select the view class: 1 or 6 the blue
                                        // circle view, 2 or 7 the blue view, 5 or 10 the red view;
                                        // each is given mTTBaseInListener to forward its events.
                                        if (drawtype == 1 || drawtype == 6) {
                                            mTTBaseInsertObject = new TTBlueCircleInsertAdView(context,mConfig,"qumengzxr",drawtype,adObject,mTTBaseInListener);
                                        }else if (drawtype == 2 || drawtype == 7) {
                                            mTTBaseInsertObject = new TTBlueInsertAdView(context,mConfig,"qumengzxr",drawtype,adObject,mTTBaseInListener);
                                        }else if (drawtype == 5 || drawtype == 10) {
                                            mTTBaseInsertObject = new TTRedInsertAdView(context,mConfig,"qumengzxr",drawtype,adObject,mTTBaseInListener);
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
                    // Any type other than 1 or 2 fails with 9003 without sending a request.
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
        // The base class is notified before the Qumeng win or loss notice, which is skipped if
        // nothing loaded.
        super.receiveBidResult(win,winnerPrice,lossReason,extraInfo);
        if(mIMultiAdObject != null) {
            if (win) {
                // winnerPrice is truncated to an int, e.g. 88.7 becomes 88.
                mIMultiAdObject.winNotice((int) winnerPrice);
            } else {
                // Loss always carries reason "101" regardless of lossReason.
                mIMultiAdObject.lossNotice((int) winnerPrice, "101", "");
            }
        }
    }
    /**
     * Runs on the UI thread and expects load to have stored the object matching type, which
     * isReadyCondition reports.
     */
    @Override
    public void showAd(Activity activity) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // The SDK draws the interstitial over the given activity and reports through
                    // this listener.
                    insertAdObject.showInteractionAd(activity, new AdRequestParam.ADInteractionListener() {
                        @Override
                        public void onADExposed() {
                            // Exposure, click and close are forwarded to the mediation layer as
                            // show, click and closed.
                            callInterstitialShow();
                        }

                        // A show failure is not forwarded, so the mediation layer gets no event
                        // for it.
                        @Override
                        public void onAdFailed(String s) {

                        }

                        /*广告点击*/
                        @Override
                        public void onAdClick() {
                            callInterstitialAdClick();
                        }

                        @Override
                        public void onAdClose(Bundle bundle) {
                            //回传告知ADN关闭
                            callInterstitialClosed();
                        }
                    });
                }else if (type == 2) {
                    // The stored object is cast back to its concrete view class to call show; with
                    // no view nothing is shown.
                    if(mTTBaseInsertObject != null){
                        if(mTTBaseInsertObject instanceof TTBlueCircleInsertAdView){
                            ((TTBlueCircleInsertAdView)mTTBaseInsertObject).show();
                        }else if(mTTBaseInsertObject instanceof TTBlueInsertAdView){
                            ((TTBlueInsertAdView)mTTBaseInsertObject).show();
                        }else if(mTTBaseInsertObject instanceof TTRedInsertAdView){
                            ((TTRedInsertAdView)mTTBaseInsertObject).show();
                        }
                    }

                }

            }
        });


    }

    /**
     * Created with the loader instance, so it already exists when the load callback passes it to a
     * type 2 view.
     */
    public InsertListener mTTBaseInListener = new InsertListener() {
        // Render, receive and failure events from the custom views are ignored; only display,
        // click and dismiss are forwarded.
        @Override
        public void onRenderSuccess() {

        }
        @Override
        public void onAdReceived(String posId) {
        }

        @Override
        public void onAdFailed(String message) {
        }

        // A display in the custom view counts as the interstitial being shown.
        @Override
        public void onAdDisplay(String posId) {

            callInterstitialShow();
        }

        @Override
        public void onAdClick(String posId) {
            callInterstitialAdClick();
        }

        // Dismissing the custom view reports the interstitial as closed.
        @Override
        public void onAdDismiss(String posId) {
            //回传告知ADN关闭
            callInterstitialClosed();
        }
    };
}

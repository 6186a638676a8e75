/*
 * Adapts Kuaishou splash and native ads to the Bytedance mediation custom-splash contract. load
 * reads the adapter JSON and the slot's extra map. It then initializes and starts the Kuaishou SDK
 * on a pool thread, and the SDK's start callback requests either an SDK splash ad (type 1) or one
 * native ad wrapped in a self-rendered splash view chosen by drawtype (type 2). Results and prices
 * go back through callLoadSuccess and callLoadFail, and isReadyCondition, showAd and
 * receiveBidResult read the fields load filled in. A load must therefore finish before showAd can
 * draw anything. View events come back through mTTBaseSplashListener and are forwarded as splash
 * show, click, dismiss or failure calls.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.TTBlueSplashAdImageView;
import com.my.adpoymer.adapter.csj.views.TTDwSplashAdImageView;
import com.my.adpoymer.adapter.csj.views.TTSplashOpenView;
import com.my.adpoymer.adapter.csj.views.TTUnifiedSplashAdImageView;
import com.my.adpoymer.config.KsConfigManager;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BidReporter;
import com.my.adpoymer.util.LogUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

public class KsCustomSplashLoader extends MediationCustomSplashLoader {

    /**
     * Splash ad from a type-1 load; isReadyCondition, showAd and receiveBidResult all read it.
     */
    KsSplashScreenAd mSplashAd;
    /**
     * First element of the native ad list from a type-2 load; it is the object passed to bid
     * reporting for type 2.
     */
    KsNativeAd ksNativeAd;

    /**
     * Parsed form of the custom adapter JSON; it is parsed only when that JSON is not the empty
     * string.
     */
    private CustomEntry customEntry;
    Context mContext;

    /**
     * Splash view built by a type-2 load from ksNativeAd; showAd picks its loadBitmap call by
     * runtime class, and no view is built for drawtype values outside 1, 4 and 14–19.
     */
    Object mBaseSplashObject;
    /**
     * 1: SDK 开屏广告
     * 2: 原生广告，自渲染开屏视图
     */
    int type = 1;
    /**
     * Chooses the view class in a type-2 load: 4 and 17 give TTSplashOpenView, 1 and 16
     * TTUnifiedSplashAdImageView, 14 and 18 TTBlueSplashAdImageView, 15 and 19
     * TTDwSplashAdImageView, and the second value of each pair passes true instead of false to the
     * constructor.
     */
    int drawtype = 1;
    private String serverInfo;
    /**
     * Price used in place of a returned eCPM that is zero or negative.
     */
    int fallbackPrice=0;
    /**
     * Readiness flag for type 2; load clears it and the native ad callback sets it.
     */
    boolean isloaded =false;
    /**
     * Ensures the ad request is made at most once per load even if the SDK start callback's
     * onSuccess runs more than once; load resets it.
     */
    boolean hasinit =false;
    String ksappid;
    /**
     * Price holder taken from the slot's extra map; its data receives the price written by
     * StringHelper.putPrice.
     */
    PriceEntry ttPriceEntry;
    /**
     * Slot configuration from the extra map under "config"; it is handed to every self-rendered
     * splash view.
     */
    AdModel.SlotConfig mConfig;


    /**
     * @return 是否是客户端 bidding
     */
    public boolean isClientBidding() {
        // Compares the mediation base class's bidding type with 1, which is what decides whether a
        // type-1 load reports a price.
        return getBiddingType() == 1;
    }

    /**
     * 开发者可以根据广告平台的接口，告诉 SDK 当前广告对象是否 ready,
     * 如果平台没有提供相关接口，需要开发者自己记录 load 成功和 show 之后的状态，
     * 以便在该方法中返回正确的状态
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // For type 1 the check calls isAdEnable on a pool thread and waits at most 500 ms; for
        // type 2 it returns isloaded, and any other type is not ready.
        MediationConstant.AdIsReadyStatus AD_IS_READY =null;
        if(type==1){
            Future future=ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() throws Exception {
                    if (mSplashAd != null && mSplashAd.isAdEnable()) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    }else {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                }
            });
            try {
                // A timeout, interruption or exception from the task is caught below, so the
                // method falls through to the final not-ready return.
                AD_IS_READY = (MediationConstant.AdIsReadyStatus) future.get(500, TimeUnit.MILLISECONDS);
                if(AD_IS_READY == null){
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
                return AD_IS_READY;
            } catch (Exception e) {
                e.printStackTrace();
            }


        }else if(type==2){
            if(isloaded) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        // Reached only when the type-1 check threw or timed out.
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * adn 处理广告的 load
     *
     * @param context      上下文
     * @param adSlot       adSlot
     * @param serviceConfig ServiceConfig
     */
    @Override
    public void load(final Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        LogUtil.log("load ks custom splash ad-----"+serviceConfig.getCustomAdapterJson());
        try {
            // Per-load state is reset here, so a new load starts from not-loaded and
            // not-initialized.
            serverInfo=serviceConfig.getCustomAdapterJson();
            isloaded=false;
            hasinit=false;
            // With an empty JSON string no parsing happens, so type, drawtype, appid and fallback
            // price keep their previous values (type 1 and drawtype 1 on a first load).
            if(!"".equals(serverInfo)){
                customEntry=JsonParser.parse(serverInfo, CustomEntry.class);
                type=customEntry.getType();
                drawtype=customEntry.getDrawtype();
                ksappid=customEntry.getAppid();
                fallbackPrice=customEntry.getPd();
            }
            // The extra map must hold an AdModel.SlotConfig under "config" and a PriceEntry under
            // "prices"; a value of another class throws ClassCastException, which the catch below
            // reports as 9001.
            if(null!=adSlot.getMediationAdSlot().getExtraObject()){
                mConfig=(AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry=(PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // If the extra map is null the two fields keep the values from an earlier load, so
            // this check fails only when neither that load nor this one supplied them.
            if(null==mConfig|| null==ttPriceEntry){
                callLoadFail(9001, "请求参数缺失");
                return;
            }


        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }

        // SDK initialization and the ad request run off the calling thread; every failure from
        // here on is reported asynchronously through callLoadFail.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                SdkConfig.Builder builder;
                KsInitCallback ksInitCallback;
                // Both supported types build the same SDK config from ksappid and the shared
                // controller, and only the start callback differs; any other type fails with 9003
                // before init.
                if(type==1){
                    builder  = new SdkConfig.Builder().appId(ksappid).customController(KsConfigManager.getInstance().getController(context));
                    ksInitCallback = new KsInitCallback() {
                        @Override
                        public void onFail(int i, String s) {
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onSuccess() {
                            if(!hasinit) {
                                hasinit = true;
                                long codeId = 0;
                                try {
                                    // The network slot ID must parse as a long, so "123456" gives
                                    // 123456, while "abc" or null fails the load with -1.
                                    codeId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                                } catch (Exception e) {
                                    callLoadFail(-1, "代码位ID不合法");
                                    return;
                                }
                                KsScene mKsScene = new KsScene.Builder(codeId).build();
                                KsAdSDK.getLoadManager().loadSplashScreenAd(mKsScene, new KsLoadManager.SplashScreenAdListener() {
                                    @Override
                                    public void onError(int i, String s) {
                                        callLoadFail(i, s);
                                    }

                                    @Override
                                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                                        if (null != ksSplashScreenAd) {
                                            mSplashAd = ksSplashScreenAd;
                                            // Under client bidding the eCPM is reported as the
                                            // bid. For example, getECPM returning 0 with
                                            // fallbackPrice 300 reports 300.0, while 450.0 is
                                            // reported unchanged.
                                            if (isClientBidding()) {
                                                double ecpmd = ksSplashScreenAd.getECPM();
                                                if (ecpmd <= 0) {
                                                    /** 返回的ecpm小于等于0 则将下发兜底价格作为adn的收益即可  无需填0 */
                                                    ecpmd = fallbackPrice;
                                                }
                                                StringHelper.logValue("ksecpm:", ecpmd);
                                                // The price is recorded under the "kuaishou" key in
                                                // the price entry's data before success is
                                                // signalled.
                                                StringHelper.putPrice(ecpmd, "kuaishou", ttPriceEntry.getData());
                                                callLoadSuccess(ecpmd);
                                            } else {
                                                // Without client bidding, success is signalled with
                                                // no price.
                                                callLoadSuccess();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onRequestResult(int i) {

                                    }
                                });
                            }
                        }
                    };
                }else if(type==2){
                    builder  = new SdkConfig.Builder().appId(ksappid).customController(KsConfigManager.getInstance().getController(context));
                    ksInitCallback = new KsInitCallback() {
                        @Override
                        public void onFail(int i, String s) {
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onSuccess() {
                            if(!hasinit){
                                hasinit=true;
                                //配置原生广告请求参数KsNativeAdExtraData
                                NativeAdExtraData extraData = new NativeAdExtraData();
                                // Shake interaction is enabled on the native request, and the
                                // scene below asks for a single ad.
                                extraData.setEnableShake(true);
                                long codeId;
                                try {
                                    codeId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                                } catch (Exception e) {
                                    callLoadFail(-1, "代码位ID不合法");
                                    return;
                                }
                                KsScene mKsScene = new KsScene.Builder(codeId)
                                        .setNativeAdExtraData(extraData)
                                        .build();
                                //加载数量为1
                                mKsScene.setAdNum(1);
                                //SDK加载原生广告
                                KsAdSDK.getLoadManager().loadNativeAd(mKsScene, new KsLoadManager.NativeAdListener() {
                                    @Override
                                    public void onError(int i, String s) {
                                        callLoadFail(i,s);
                                    }

                                    @Override
                                    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                                        if(null!=list&&list.size()>0){

                                            // isloaded is set before callLoadSuccess, so a
                                            // readiness check made from the success callback
                                            // already sees the ad as ready.
                                            isloaded=true;
                                            // Unlike type 1, a type-2 load always reports a price
                                            // whatever the bidding type; for example, an eCPM of
                                            // -1 with fallbackPrice 200 reports 200.0 under the
                                            // "kuaishouzxr" key.
                                            double ecpmd=list.get(0).getECPM();
                                            if(ecpmd<=0){
                                                ecpmd=fallbackPrice;
                                            }
                                            ksNativeAd=list.get(0);
                                            StringHelper.putPrice(ecpmd, "kuaishouzxr",ttPriceEntry.getData());
                                            callLoadSuccess(ecpmd);
                                            // The view is built after success has been signalled,
                                            // and it uses the same first list element stored in
                                            // ksNativeAd.
                                            if(drawtype==4){
                                                mBaseSplashObject =new TTSplashOpenView(context,mConfig,"kuaishouzxr",list.get(0),false,mTTBaseSplashListener);
                                            }else if(drawtype==1){
                                                mBaseSplashObject =new TTUnifiedSplashAdImageView(context,mConfig,"kuaishouzxr",list.get(0),false,mTTBaseSplashListener);
                                            }else if(drawtype==14){
                                                mBaseSplashObject =new TTBlueSplashAdImageView(context,mConfig,"kuaishouzxr",list.get(0),false,mTTBaseSplashListener);
                                            }else if(drawtype==15){
                                                mBaseSplashObject =new TTDwSplashAdImageView(context,mConfig,"kuaishouzxr",list.get(0),false,mTTBaseSplashListener);
                                            }else if(drawtype==17){
                                                mBaseSplashObject =new TTSplashOpenView(context,mConfig,"kuaishouzxr",list.get(0),true,mTTBaseSplashListener);
                                            }else if(drawtype==16){
                                                mBaseSplashObject =new TTUnifiedSplashAdImageView(context,mConfig,"kuaishouzxr",list.get(0),true,mTTBaseSplashListener);
                                            }else if(drawtype==18){
                                                mBaseSplashObject =new TTBlueSplashAdImageView(context,mConfig,"kuaishouzxr",list.get(0),true,mTTBaseSplashListener);
                                            }else if(drawtype==19){
                                                mBaseSplashObject =new TTDwSplashAdImageView(context,mConfig,"kuaishouzxr",list.get(0),true,mTTBaseSplashListener);
                                            }

                                        }else {
                                            // A null or empty list fails the load with 30001.
                                            callLoadFail(30001,"数据为空");
                                        }

                                    }

                                });
                            }

                        }
                    };
                }else {
                    // Returns before init, so the SDK is neither initialized nor started for an
                    // unknown type.
                    callLoadFail(9003, "context is not Activity");
                    return;
                }

                // The start callback is attached at init, and start() is called only after init;
                // the callback's onSuccess is what issues the ad request.
                KsAdSDK.init(context, builder
                        .setStartCallback(ksInitCallback)  //SDK启动的回调
                        .build());
                KsAdSDK.start();
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason,
                                 @Nullable Map<String, Object> extra) {

        // The base class receives the result first, then the reason and the price go to
        // BidReporter.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        //回传竞价结果
        if (isWin) {
            // A win is recorded with reason 10, and a loss records the mediation's loseReason;
            // both pass winnerPrice as is and truncated to int, so 12.7 is reported as 12.7 and
            // 12.
            BidReporter.recordReason(10);
            //竞胜的回调
            if(type==1){
                BidReporter.reportBid(mSplashAd, winnerPrice, (int)winnerPrice);
            }else if(type==2){
                BidReporter.reportBid(ksNativeAd, winnerPrice, (int)winnerPrice);
            }

        } else {
            // For a loss the ad object passed is the same as for a win, chosen by type.
            BidReporter.recordReason(loseReason);
            //竞败的回调
            if (type == 1) {
                BidReporter.reportBid(mSplashAd, winnerPrice, (int)winnerPrice);
            }else if(type==2){
                BidReporter.reportBid(ksNativeAd, winnerPrice, (int) winnerPrice);
            }
        }
    }

    /**
     * 展示广告
     *
     * @param container 广告容器
     */
    @Override
    public void showAd(final ViewGroup container) {
        // All view work is posted to the UI thread, since the ad views are attached to the
        // container there.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if(type==1){
                    if (mSplashAd != null && null != container) {
                        // vcontext is null when no load has stored a context; otherwise it is the
                        // application context of the one load stored.
                        Context vcontext=null==mContext? mContext : mContext.getApplicationContext();
                        View view = mSplashAd.getView(vcontext, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                            @Override
                            public void onAdShowStart() {
                               /** 广告展示成功 */
                                callSplashAdShow();
                            }

                            @Override
                            public void onAdShowEnd() {
                               /** 广告播放完成 */
                                callSplashAdDismiss();
                            }

                            @Override
                            public void onAdShowError(int i, String s) {
                               /** 广告展示错误 */
                            }

                            @Override
                            public void onAdClicked() {
                               /** 广告点击 */
                                callSplashAdClicked();
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }

                            @Override
                            public void onDownloadTipsDialogCancel() {

                            }

                            @Override
                            public void onSkippedAd() {
                               /** 跳过广告 */
                                callSplashAdSkip();
                            }
                        });
                        // The view is detached from any earlier parent first, because Android's
                        // addView throws IllegalStateException for a view that already has a
                        // parent.
                        if (null != view) {
                            ViewParent parent = view.getParent();

                            if (parent instanceof ViewGroup) {
                                ((ViewGroup) parent).removeView(view);
                            }
                            // The ad fills the container, and the container's old children are
                            // removed before the ad view is added.
                            ViewGroup.LayoutParams flp = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            view.setLayoutParams(flp);

                            container.removeAllViews();
                            container.addView(view);
                        }
                    }
                }else if(type==2){
                    // For type 2 the prebuilt view draws itself into the container; if load built
                    // no view, nothing is shown.
                    if (null != mBaseSplashObject) {
                        if (mBaseSplashObject instanceof TTSplashOpenView) {
                            ((TTSplashOpenView) mBaseSplashObject).loadBitmap(container);
                        } else if (mBaseSplashObject instanceof TTUnifiedSplashAdImageView) {
                            ((TTUnifiedSplashAdImageView) mBaseSplashObject).loadBitmap(container);
                        } else if (mBaseSplashObject instanceof TTBlueSplashAdImageView) {
                            ((TTBlueSplashAdImageView) mBaseSplashObject).loadBitmap(container);
                        }else if (mBaseSplashObject instanceof TTDwSplashAdImageView) {
                            ((TTDwSplashAdImageView) mBaseSplashObject).loadBitmap(container);
                        }
                    }
                }

            }
        });
    }
    /**
     * Receives events from the self-rendered splash views built in type-2 loads: a click, display
     * or close becomes the matching splash callback, a failure becomes a load failure with 20003,
     * and the remaining events are ignored.
     */
    public SpreadListener mTTBaseSplashListener=new SpreadListener() {
        @Override
        public void onAdReceived(String tag) {

        }

        @Override
        public void onAdClick() {
            callSplashAdClicked();
        }

        @Override
        public void onAdDisplay(String ideaId) {
            callSplashAdShow();
        }

        @Override
        public void onAdFailed(String error) {
            // A view failure is reported as a load failure with code 20003, and the view's error
            // text is the message.
            callLoadFail(20003, error);
        }

        @Override
        public void onAdClose(String showType) {
            callSplashAdDismiss();
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }

        @Override
        public void isSupportSplashClickEye(boolean isSupport) {

        }

        @Override
        public void onSplashClickEyeAnimationFinish() {

        }
    };
}

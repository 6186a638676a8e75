/*
 * Adapts the AiClkAdManager SDK as a splash source for the mediation SDK's custom splash loader,
 * in one of two modes chosen by type from the adapter JSON. In type 1 it requests ad type 6 and
 * later shows the SDK's own splash view in the container. In type 2 it requests ad type 3 and
 * wraps the loaded object in one of the project's splash image views, chosen by drawtype, which
 * showAd then draws. load stores the loaded object in mIMultiAdObject for bid notices, plus
 * splashObject (type 1) or mBaseSplashObject (type 2) for readiness and display. Type 2 view
 * events reach the mediation splash callbacks through mTTBaseSplashListener.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.TTBlueSplashAdImageView;
import com.my.adpoymer.adapter.csj.views.TTDwSplashAdImageView;
import com.my.adpoymer.adapter.csj.views.TTSplashOpenView;
import com.my.adpoymer.adapter.csj.views.TTUnifiedSplashAdImageView;
import com.my.adpoymer.interfaces.SpreadListener;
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
 * 用于把自定义广告接入到穿山甲adn中
 */
public class QMCustomSplash extends MediationCustomSplashLoader {
    private com.my.adpoymer.adapter.csj.CustomEntry customEntry;
    /**
     * Loaded object in type 1 only; showAd draws it with showSplashView.
     */
    private IMultiAdObject splashObject;
    /**
     * Required slot price record; each successful load records the chosen price into its list.
     */
    private PriceEntry ttPriceEntry;
    /**
     * Slot config from the "config" extra; it is passed to the type 2 image views.
     */
    private AdModel.SlotConfig mConfig;
    /**
     * Loaded object in either mode; receiveBidResult sends the win and loss notices to it.
     */
    private IMultiAdObject mIMultiAdObject;
    /**
     * Mode from the adapter JSON. Values 1 and 2 select a request path; any other value makes load
     * fail with 30001 and keeps isReadyCondition not ready. Defaults to 1 when the JSON is empty.
     */
    private int type = 1;
    /**
     * Picks the type 2 view. Values 14 and 18 build TTBlueSplashAdImageView, and 15 and 19 build
     * TTDwSplashAdImageView; 18 and 19 pass true instead of false as the fifth argument. Other
     * values build no view.
     */
    private int drawtype = 1;
    /**
     * Price used when the network's eCPM is negative; 0 unless it is set from the JSON.
     */
    private int fallbackEcpm=0;

    private String serverInfo;
    
    /**
     * Type 2 view built from the loaded object. It is held as Object because showAd dispatches on
     * its runtime class.
     */
    private Object mBaseSplashObject;

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness is read from the object that matches the current mode.
        if (type==1){
            if (splashObject!=null) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } if (type==2){
            if (mBaseSplashObject!=null){
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load qm custom splash ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            // An empty adapter JSON keeps the defaults: type 1, drawtype 1 and fallback 0.
            if (!"".equals(serverInfo)){
                customEntry=JsonParser.parse(serverInfo, CustomEntry.class);
                type=customEntry.getType();
                drawtype=customEntry.getDrawtype();
                fallbackEcpm=customEntry.getPd();
            }
            // The values under "config" and "prices" are cast, so a value of the wrong type throws
            // and ends in the catch below.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both are required, because every success path records a price and type 2 also hands
            // the config to its view.
            if (mConfig==null || ttPriceEntry==null){
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        }catch (Exception e){
            // An exception from parsing or the casts is printed, and the load ends with code 9001
            // without sending a request.
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }
        // The request is built and sent on a thread pool, and the branch taken depends on the type
        // read above.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                AdRequestParam splashParam;
                if (type==1) {
                    splashParam = new AdRequestParam.Builder()
                            .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                            .adType(6)
                            .adLoadListener(new AdRequestParam.ADLoadListener() {
                                @Override
                                public void onADLoaded(final IMultiAdObject object) {
                                    if (object != null) {
                                        splashObject = object;
                                        mIMultiAdObject = object;
                                        // Only a negative eCPM is replaced. Example: -1.0 becomes
                                        // fallbackEcpm, while 0.0 is reported as 0.0.
                                        double tecpm = object.getECPM();
                                        if (tecpm < 0.0) {
                                            tecpm = fallbackEcpm;
                                        }
                                        StringHelper.logWithValue("qmecpm:", tecpm);
                                        // Type 1 records the price under "qumeng", whereas the
                                        // type 2 path uses "qumengzxr".
                                        StringHelper.recordPrice(tecpm,"qumeng", ttPriceEntry.getPrices());
                                        callLoadSuccess(tecpm);
                                        return;
                                    }
                                    // A null object fails the load with 30003.
                                    callLoadFail(30003, "20001");
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    LogUtil.log("qme------onAdFailed--->" + s);
                                    callLoadFail(30003, DensityUtil.toMessage(s));
                                }
                            }).build();
                    // A request is only sent when createAdRequest returns an object.
                    IMultiAdRequest adView0 = AiClkAdManager.getInstance().createAdRequest();
                    if (adView0 == null) {
                        return;
                    }
                    adView0.invokeADV(splashParam);
                } else if (type == 2) {
                    splashParam = new AdRequestParam.Builder()
                            .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                            .adType(3)
                            .adLoadListener(new AdRequestParam.ADLoadListener() {

                                @Override
                                public void onADLoaded(final IMultiAdObject object) {
                                    if (object != null) {
                                        // Same negative-only fallback as in type 1.
                                        double tecpm = object.getECPM();
                                        if (tecpm < 0.0) {
                                            tecpm = fallbackEcpm;
                                        }
                                        mIMultiAdObject = object;
                                        LogUtil.log("qmzxrecpm:"+tecpm);
                                        StringHelper.recordPrice(tecpm,"qumengzxr", ttPriceEntry.getPrices());
                                        // Example: drawtype 15 gives a TTDwSplashAdImageView with
                                        // false, and drawtype 18 a TTBlueSplashAdImageView with
                                        // true. Any other drawtype builds no view and leaves
                                        // mBaseSplashObject as it was.
                                        if (drawtype==14) {
                                            mBaseSplashObject = new TTBlueSplashAdImageView(context, mConfig,"qumengzxr", object, false, mTTBaseSplashListener);
                                        } else if (drawtype==15) {
                                            mBaseSplashObject = new TTDwSplashAdImageView(context, mConfig,"qumengzxr", object, false, mTTBaseSplashListener);
                                        } else if (drawtype==18) {
                                            mBaseSplashObject = new TTBlueSplashAdImageView(context, mConfig,"qumengzxr", object, true, mTTBaseSplashListener);
                                        } else if (drawtype==19) {
                                            mBaseSplashObject = new TTDwSplashAdImageView(context, mConfig,"qumengzxr", object, true, mTTBaseSplashListener);
                                        }
                                        // Success is reported once mBaseSplashObject is assigned.
                                        callLoadSuccess(tecpm);
                                        return;
                                    }
                                    callLoadFail(30003, "20001");
                                }

                                @Override
                                public void onAdFailed(String s) {
                                    LogUtil.log("qmzxr------onAdFailed--->" + s);
                                    callLoadFail(30003, DensityUtil.toMessage(s));
                                }
                            }).build();
                    IMultiAdRequest adView0 = AiClkAdManager.getInstance().createAdRequest();
                    if (adView0 == null) {
                        return;
                    }
                    adView0.invokeADV(splashParam);
                } else {
                    // A type other than 1 or 2 fails the load with 30001, and no request is sent.
                    callLoadFail(30001, "数据为空");
                }

            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int code, @Nullable Map<String, Object> adm) {
        // Notices go to mIMultiAdObject, which both modes set. The price is truncated to int, so
        // 88.6 is sent as 88, and a loss carries the fixed reason "101".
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

    @Override
    public void showAd(final ViewGroup viewGroup) {
        // Display is posted through ThreadUtils.runOnUIThreadByThreadPool and follows the same
        // type that load used.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    // Skip and time-over both end as a dismiss.
                    splashObject.showSplashView(viewGroup, new IMultiAdObject.SplashEventListener() {
                        @Override
                        public void onObShow() {
                            callSplashAdShow();
                        }

                        @Override
                        public void onObClicked() {
                            callSplashAdClicked();
                        }

                        @Override
                        public void onObSkip() {
                            callSplashAdDismiss();
                        }

                        @Override
                        public void onObTimeOver() {
                            callSplashAdDismiss();
                        }
                    });
                } else if (type == 2) {
                    // The view draws itself into the container through the loadBitmap of whichever
                    // of the four view classes it is. A null view, or one of any other class,
                    // draws nothing.
                    if (mBaseSplashObject != null) {
                        if (mBaseSplashObject instanceof TTSplashOpenView) {
                            TTSplashOpenView ttSplashOpenView = (TTSplashOpenView) mBaseSplashObject;
                            ttSplashOpenView.loadBitmap(viewGroup);
                        } else if (mBaseSplashObject instanceof TTUnifiedSplashAdImageView) {
                            TTUnifiedSplashAdImageView ttUnifiedSplashAdImageView = (TTUnifiedSplashAdImageView) mBaseSplashObject;
                            ttUnifiedSplashAdImageView.loadBitmap(viewGroup);
                        } else if (mBaseSplashObject instanceof TTBlueSplashAdImageView) {
                            TTBlueSplashAdImageView ttBlueSplashAdImageView = (TTBlueSplashAdImageView) mBaseSplashObject;
                            ttBlueSplashAdImageView.loadBitmap(viewGroup);
                        } else if (mBaseSplashObject instanceof TTDwSplashAdImageView) {
                            TTDwSplashAdImageView ttDwSplashAdImageView = (TTDwSplashAdImageView) mBaseSplashObject;
                            ttDwSplashAdImageView.loadBitmap(viewGroup);
                        }
                    }
                }
            }
        });
    }

    /**
     * Receives events from the type 2 image views and maps display, click and close onto the
     * splash callbacks. A view failure is reported through callLoadFail with 20003, and the tick,
     * click-eye, received and render events are ignored.
     */
    public SpreadListener mTTBaseSplashListener = new SpreadListener() {
        @Override
        public void onADTick(long l) {
        }

        @Override
        public void onAdClick() {
            callSplashAdClicked();
        }

        @Override
        public void onAdDisplay(String s) {
            callSplashAdShow();
        }

        @Override
        public void onAdFailed(String s) {
            callLoadFail(20003,s);
        }

        @Override
        public void onAdClose(String s) {
            callSplashAdDismiss();
        }

        @Override
        public void isSupportSplashClickEye(boolean b) {
        }
        @Override
        public void onAdReceived(String s) {
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {
        }

        @Override
        public void onRenderSuccess() {
        }
    };
}

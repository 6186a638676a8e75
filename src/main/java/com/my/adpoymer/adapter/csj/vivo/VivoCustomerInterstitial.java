/*
 * Bridges a vivo unified interstitial ad into the mediation SDK's custom interstitial loader. load
 * reads adapter settings from the custom adapter JSON, and the slot config and price entry from
 * the ad slot's extra object. It then, on a worker thread, initialises the vivo SDK if a
 * preference flag says it hasn't been yet, and requestInsert creates and loads the ad. The vivo
 * listener drives the mediation callbacks and sets hasloaded, which isReadyCondition reads;
 * receiveBidResult forwards the auction outcome to vivo, and showAd displays on the UI thread.
 */
package com.my.adpoymer.adapter.csj.vivo;

import com.my.adpoymer.json.JsonParser;
import ad.core.base.location.LocationHelper;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.PrefsUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

public class VivoCustomerInterstitial extends MediationCustomInterstitialLoader  {
    private AdModel.SlotConfig mConfig;
    private CustomEntry customEntry;
    private Object mTTBaseInsertObject;//内容对象

    private PriceEntry ttPriceEntry;

    private String serverInfo;
    /**
     * Overwritten from the adapter JSON in load; isReadyCondition only checks readiness when this
     * is 1.
     */
    private int type=1;//1-竞价 other-瀑布流
    private int drawtype=1;//1原生 2影视级 3 非影视及
    private String vivoappid;
    /**
     * Fallback bid price taken from the JSON's pd value, used in onAdReady when vivo reports no
     * positive price.
     */
    private int price=0;
    private UnifiedVivoInterstitialAd vivoInterstitialAd;
    /**
     * Set by the vivo listener's onAdReady and read by isReadyCondition from a pool thread; once
     * true, nothing here resets it.
     */
    private boolean hasloaded=false;

    /**
     * Bidding type 1 means client-side bidding, in which case onAdReady passes a price to
     * callLoadSuccess.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Only for type 1 is hasloaded checked, through a thread-pool task awaited for at most 500 ms;
     * a null result, a timeout or any other exception gives AD_IS_NOT_READY, as does every other
     * type.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (type == 1) {
            Future<MediationConstant.AdIsReadyStatus> future =  ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    if (hasloaded){
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    }else {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                }
            });
            try {
                MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
                if (adIsReadyStatus != null) {
                    return adIsReadyStatus;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * Inputs are validated synchronously and fail with code 9001 before any thread work starts;
     * SDK init and the ad request run on the thread pool.
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        StringHelper.logWithConfig(serviceConfig,StringHelper.newMessage("load vivo custom interstital ad-----"));
        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            // An empty JSON string leaves type, drawtype, appid and price at their defaults.
            if (!"".equals(serverInfo)){
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype=customEntry.getDrawtype();
                vivoappid= customEntry.getAppid();
                price= customEntry.getPd();
            }

            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both are required, since the price entry supplies the key used when reporting the
            // bid price.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // The stored vivoinit flag lets later loads skip init and go straight to the
                // request.
                if (PrefsUtil.getBoolean(context, "vivoinit", false)) {
                    requestInsert(context,serviceConfig);
                } else {
                    VAdConfig vAdConfig = new VAdConfig.Builder()
                            .setMediaId(vivoappid)
                            .setDebug(false)
                            .setCustomController(new VCustomController(){
                                // Location use is allowed only when LocationHelper, initialised
                                // with this context, reports permission.
                                @Override
                                public boolean isCanUseLocation() {
                                    LocationHelper.getInstance().init(context);
                                    return LocationHelper.getInstance().isAllowed();
                                }
                            })
                            .build();
                    // Init takes the Application context; only on success is the flag stored and
                    // the ad requested, while a failure becomes a load failure carrying vivo's
                    // code and message.
                    VivoAdManager.getInstance().init((Application) context.getApplicationContext(), vAdConfig, new VInitCallback() {
                        @Override
                        public void suceess() {
                            PrefsUtil.putBoolean(context, "vivoinit", true);
                            requestInsert(context,serviceConfig);
                        }

                        @Override
                        public void failed(VivoAdError vivoAdError) {
                            callLoadFail(vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    });
                }
            }
        });
    }

    /**
     * The mediation network slot id serves as the vivo position id, and the load context is cast
     * to Activity for the vivo constructor.
     */
    private void requestInsert(Context context,MediationCustomServiceConfig serviceConfig){
        AdParams insertParams =
                new AdParams.Builder(serviceConfig.getADNNetworkSlotId()).build();
        vivoInterstitialAd = new UnifiedVivoInterstitialAd((Activity) context, insertParams, new UnifiedVivoInterstitialAdListener() {
            @Override
            public void onAdReady() {
                hasloaded=true;
                if (isClientBidding()){
                    // Example: if vivo returns 0 and the JSON pd is 300, then 300 is reported and
                    // passed to callLoadSuccess.
                    double p = vivoInterstitialAd.getPrice();
                    if (p<=0){
                        p=price;
                    }
                    StringHelper.reportPrice(p,"vivo",ttPriceEntry.getPriceKey());
                    callLoadSuccess(p);
                }else{
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                callLoadFail(vivoAdError.getCode(),vivoAdError.getMsg());
            }

            @Override
            public void onAdClose() {
                callInterstitialClosed();
            }

            @Override
            public void onAdClick() {
                callInterstitialAdClick();
            }

            @Override
            public void onAdShow() {
                callInterstitialShow();
            }
        });
        vivoInterstitialAd.loadAd();
    }

    @Override
    public void receiveBidResult(boolean win, double winPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(win, winPrice, loseReason, extra);
        if (vivoInterstitialAd != null){
            if (win){
                // The auction price is truncated to int before notifying vivo, so 12.7 is sent as
                // 12; nothing is sent if no ad was created.
                vivoInterstitialAd.sendWinNotification((int)winPrice);
            }else{
                vivoInterstitialAd.sendLossNotification(1,(int)winPrice);
            }
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Display is posted to the UI thread and shows the ad created in requestInsert.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (vivoInterstitialAd != null) {
                    vivoInterstitialAd.showAd();
                }
            }
        });
    }
}

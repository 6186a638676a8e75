/*
 * Loads and shows vivo rewarded videos as a custom rewarded adapter for the CSJ mediation SDK.
 * load reads the appid and pd from the custom adapter JSON and requires the slot config and price
 * list from the slot's extra object. It then initializes the vivo SDK once, tracked by the
 * vivoinit preference, and requests the video on a pool thread. The listener sets hasloaded, adds
 * the price to the shared list under client bidding, and forwards show, click, close and reward
 * events to mediation. isReadyCondition reads hasloaded, showAd plays the stored video, and
 * receiveBidResult reports the auction outcome to it.
 */
package com.my.adpoymer.adapter.csj.vivo;

import com.my.adpoymer.json.JsonParser;
import ad.core.base.location.LocationHelper;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.PrefsUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

/**
 * Custom rewarded video ad adapter for vivo, built on MediationCustomRewardVideoLoader.
 */
public class VivoCustomRewardLoader extends MediationCustomRewardVideoLoader {
    private CustomEntry customEntry;
    private AdModel.SlotConfig mConfig;
    private String serverInfo;
    private PriceEntry ttPriceEntry;
    /**
     * Created anew by each requestReward call; showAd and receiveBidResult act on the most recent
     * one.
     */
    private  UnifiedVivoRewardVideoAd vivoRewardVideoAd;
    private String vivoappid;
    /**
     * Fallback price used when vivo reports no positive price under client bidding.
     */
    private int pd = 0;
    /**
     * Cleared at the start of each load and set only in onAdReady, so it reflects whether the
     * current request has finished loading.
     */
    private boolean hasloaded = false;
    /**
     * This method is called when an ad request is made to the custom rewarded ad network.
     *
     * @param context             The context used to make the ad request.
     * @param adSlot          The ad slot carrying the "config" and "prices" extra objects.
     * @param mediationCustomServiceConfig A {@link MediationCustomServiceConfig} that
     *                            contains the server parameters configured via the mediation UI.
     */
    @Override
    public void load(final Context context,AdSlot adSlot,final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("csjm vivo serviceConfig = " + mediationCustomServiceConfig);
        try {
            hasloaded = false;
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            // An empty adapter JSON leaves pd at 0 and vivoappid null.
            if(!"".equals(serverInfo)){
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                pd = customEntry.getPd();
                vivoappid = customEntry.getAppid();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Either extra missing fails with code 9001 and returns before the pool thread starts.
            if(mConfig==null||ttPriceEntry==null){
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
                // The flag is written only in the init success callback, so once it is set, later
                // loads request the video directly.
                if(PrefsUtil.getBoolean(context,"vivoinit",false)){
                    requestReward(context,mediationCustomServiceConfig);


                }else{
                    VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(vivoappid)
                            .setDebug(false) // 广告的调试模式，上线时设为false哦
                            .setCustomController(new VCustomController() { // 权限信息控制
                                @Override
                                public boolean isCanUseLocation() {
                                    LocationHelper.getInstance().init(context);
                                    return LocationHelper.getInstance().isAllowed();
                                }
                            })
                            .build();
                    VivoAdManager.getInstance().init((Application) context.getApplicationContext(), vAdConfig, new VInitCallback() {
                        @Override
                        public void suceess() {
                            // Stored only on success, so a failed init is retried on the next
                            // load.
                            PrefsUtil.putBoolean(context,"vivoinit",true);
                            requestReward(context,mediationCustomServiceConfig);

                        }
                        // Init failure is reported as a load failure.
                        @Override
                        public void failed(VivoAdError adError) {
                            callLoadFail(adError.getCode(), adError.getMsg());
                        }
                    });
                }
            }
        });

    }
    public boolean isClientBidding(){
        // A bidding type of 1 means the price is reported with the load result; any other value
        // loads without a price.
        return getBiddingType() == 1 ? true:false; //是否是客户端竞价
    }
    private void requestReward( Context context, MediationCustomServiceConfig serviceConfig) {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());//vivo 激励视频
        AdParams adParams3 = adParamsBuilder.build();
        // Unlike the feed loader, the context is passed on without being cast to an Activity.
        vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(context, adParams3, new UnifiedVivoRewardVideoAdListener() {
            @Override
            public void onAdReady() {
                hasloaded = true;
                if(isClientBidding()){
                    double vivoecpm = vivoRewardVideoAd.getPrice();
                    // A zero or negative vivo price falls back to pd, so a price of 0 with pd 50
                    // is reported as 50.
                    if(vivoecpm<=0){//不能返负
                        vivoecpm = pd;
                    }
                    // The price goes into the shared list before callLoadSuccess gives the same
                    // value to mediation.
                    StringHelper.addPrice(vivoecpm,"vivo",ttPriceEntry.getList());
                    callLoadSuccess(vivoecpm);
                }else{
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                callLoadFail(adError.getCode(),adError.getMsg());
            }

            @Override
            public void onAdClick() {
                callRewardVideoAdClick();
            }

            @Override
            public void onRewardVerify() {
                // Reward name and amount come from the slot config instead of from vivo, and
                // verification is always reported as passed with no custom data.
                callRewardVideoRewardVerify(new MediationRewardItem() {
                    @Override
                    public String getRewardName() {
                        return mConfig.getRewardName();
                    }

                    @Override
                    public float getAmount() {
                        return mConfig.getAmount();
                    }

                    @Override
                    public boolean rewardVerify() {
                        return true;
                    }

                    @Override
                    public Map<String, Object> getCustomData() {
                        return null;
                    }
                });
            }

            @Override
            public void onAdShow() {
                callRewardVideoAdShow();
            }

            @Override
            public void onAdClose() {
                callRewardVideoAdClosed();
            }
        });
        vivoRewardVideoAd.loadAd();
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The check runs on the pool thread and the caller waits for it, so a slow pool delays
        // this call by up to 500 ms.
        Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {
                if(hasloaded){
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }else{
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            }
        });
        try {
            // A timeout, interruption or failure inside the task is caught below and reported as
            // not ready.
            MediationConstant.AdIsReadyStatus adIsReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
            if(adIsReadyStatus!=null){
                return adIsReadyStatus;
            }else{
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }

    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing if load never reached requestReward, for example when config or prices were
        // missing.
        if(vivoRewardVideoAd!=null){
            vivoRewardVideoAd.showAd(activity);
        }
    }

    @Override
    public void receiveBidResult(boolean winner, double winnerPrice, int loserReason, @Nullable Map<String, Object> nurl) {
        super.receiveBidResult(winner, winnerPrice, loserReason, nurl);
        if (winner){
            if (vivoRewardVideoAd!=null){
                // The winning price is truncated to an int, so 20.9 is sent as 20.
                vivoRewardVideoAd.sendWinNotification((int) winnerPrice);
            }
        }else {
            if (vivoRewardVideoAd!=null){
                // vivo receives loss reason 1 and the truncated winning price, whatever
                // loserReason mediation supplied.
                vivoRewardVideoAd.sendLossNotification(1,(int) winnerPrice);
            }
        }
    }
}

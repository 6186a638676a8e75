/*
 * Adapts the AiClkAdManager SDK as a reward-video source for the mediation SDK's custom
 * reward-video loader. load reads the adapter JSON and the slot's extra object, then sends one
 * request of ad type 4 on the UI thread. The loaded IMultiAdObject is kept in rewardObject, which
 * isReadyCondition, receiveBidResult and showAd all read. The reported price is the object's eCPM,
 * or the JSON's getPd() value when that eCPM is not positive, and is also recorded into the slot's
 * PriceEntry. showAd depends on a successful load, since it uses rewardObject directly and the
 * reward item reads mConfig set by load.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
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
public class QMCustomRewardLoader extends MediationCustomRewardVideoLoader {
    /**
     * Parsed from the adapter JSON; only its getPd() value is used here, as the fallback price.
     */
    private CustomEntry customEntry;
    /**
     * Taken from the slot extra under "prices". load fails with 9001 if it is absent, and
     * onADLoaded records the chosen price into its price list.
     */
    private PriceEntry ttPriceEntry;
    /**
     * Slot config from the slot extra under "config"; it supplies the reward amount and name
     * reported from showAd.
     */
    private AdModel.SlotConfig mConfig;
    private String serverInfo;
    /**
     * Set only by a successful onADLoaded. Until then it is null, which keeps isReadyCondition not
     * ready and makes receiveBidResult do nothing beyond the superclass call.
     */
    private IMultiAdObject rewardObject = null;
    /**
     * Price used when the network reports an eCPM of zero or below; stays 0 when the adapter JSON
     * is empty.
     */
    private int fallbackEcpm=0;

    /**
     * Reports client bidding when getBiddingType() returns 1.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Readiness depends only on whether a loaded ad object has been stored.
        if (rewardObject!=null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, final AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("csjm qm adSlot = "+adSlot);
        try {
            serverInfo =mediationCustomServiceConfig.getCustomAdapterJson();
            // An empty string skips parsing, leaving customEntry null and fallbackEcpm at 0; a
            // null string is not equal to "" and so is passed to the parser.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                fallbackEcpm=customEntry.getPd();
            }
            // The extra object is a map filled by the caller. The values under "config" and
            // "prices" are cast, so a value of the wrong type throws and ends in the catch below.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both values are required: mConfig feeds the reward item and ttPriceEntry the price
            // record, so loading stops here with 9001 if either is missing.
            if (mConfig==null || ttPriceEntry==null){
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        }catch (Exception e){
            // Any exception while reading parameters, such as a parse error or a failed cast, is
            // reported as the same 9001 failure, and no request is sent.
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }
        // The request is built and sent on the UI thread; the load listener then fills
        // rewardObject and reports the outcome.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                AdRequestParam rewardParam = new AdRequestParam.Builder()
                        .adslotID(mediationCustomServiceConfig.getADNNetworkSlotId())
                        .adType(4)
                        .adLoadListener(new AdRequestParam.ADLoadListener() {

                            @Override
                            public void onADLoaded(final IMultiAdObject object) {
                                if (object != null){
                                    rewardObject = object;
                                    // Example: a getECPM() of 0.0 or -1.0 falls back to
                                    // fallbackEcpm, so with a getPd() of 50 the reported price is
                                    // 50.0; a positive eCPM such as 120.0 is kept as is.
                                    double ecpm = object.getECPM();
                                    if (ecpm <= 0.0) {
                                        ecpm = fallbackEcpm;
                                    }
                                    // The chosen price is recorded into the slot's price list
                                    // under "qumeng" before success is reported.
                                    StringHelper.recordPrice(ecpm,"qumeng", ttPriceEntry.getPrices());
                                    callLoadSuccess(ecpm);
                                    return;
                                }
                                // A null object is reported as a load failure with code 30003.
                                callLoadFail(30003, "20001");
                            }

                            @Override
                            public void onAdFailed(String s) {
                                // The network's error text goes through DensityUtil.toMessage
                                // before it is reported.
                                callLoadFail(30003, DensityUtil.toMessage(s));
                            }
                        }).build();
                IMultiAdRequest adManger = AiClkAdManager.getInstance().createAdRequest();
                // A request is only sent when createAdRequest returns an object.
                if (adManger==null){
                    return;
                } else {
                    adManger.invokeADV(rewardParam);
                }

            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int code, @Nullable Map<String, Object> adm) {
        // The superclass is told the result first; the network is told only when an ad was loaded.
        super.receiveBidResult(isWin, winnerPrice, code, adm);
        if (rewardObject==null){
            return;
        }
        // winnerPrice is cast to int, which drops the fraction, so 123.9 is sent as 123. A loss is
        // sent with the fixed reason "101" and an empty string.
        if (isWin){
            rewardObject.winNotice((int)winnerPrice);
        } else {
            rewardObject.lossNotice((int)winnerPrice,"101","");
        }
    }

    @Override
    public void showAd(Activity activity) {
        // Precondition: a successful load, so that rewardObject is set.
        rewardObject.showRewardVideo(activity,
                new AdRequestParam.ADRewardVideoListener() {
                    // Each playback event is forwarded one to one to the mediation reward-video
                    // callback of the same meaning.
                    @Override
                    public void onVideoError(Bundle bundle) {
                        callRewardVideoError();
                    }

                    @Override
                    public void onReward(Bundle bundle) {

                        // The reward is reported as verified every time onReward fires, with the
                        // amount and name taken from mConfig and no custom data.
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }

                            @Override
                            public float getAmount() {
                                return mConfig.getRewardAmount();
                            }

                            @Override
                            public String getRewardName() {
                                return mConfig.getRewardName();
                            }

                            @Override
                            public boolean rewardVerify() {
                                return true;
                            }
                        });
                    }

                    @Override
                    public void onAdClick(Bundle bundle) {
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onAdShow(Bundle bundle) {
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onAdClose(Bundle bundle) {
                        callRewardVideoAdClosed();
                    }

                    @Override
                    public void onVideoComplete(Bundle bundle) {
                        callRewardVideoComplete();
                    }
                    @Override
                    public void onSkippedVideo(Bundle bundle) {
                        callRewardVideoSkippedVideo();
                    }
                });
    }
}

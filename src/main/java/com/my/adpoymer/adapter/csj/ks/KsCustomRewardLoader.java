/*
 * Adapts the KsAdSDK rewarded video ad as a custom loader for the mediation framework. The custom
 * adapter JSON and the ad slot's extra object supply the app id, the fallback price, the reward
 * details and the price list. The KsAdSDK is then started on the UI thread, and its success
 * callback requests the ad. The first returned ad is kept in a field that readiness checks, bid
 * reporting and showing all read, so showAd only works after a successful load. The ad's playback
 * and reward events are forwarded to the framework's call methods.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.config.KsConfigManager;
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

/**
 * One instance holds the state of one load at a time, because each call to load overwrites the
 * shared fields that the callbacks and showAd read later.
 */
public class KsCustomRewardLoader extends MediationCustomRewardVideoLoader {

    /**
     * Fallback eCPM taken from the pd field of the adapter JSON and used when the loaded ad
     * reports no positive price; it stays 0 if the JSON is empty.
     */
    private int defaultPrice = 0;

    private CustomEntry customEntry;

    private KsRewardVideoAd mKsRewardVideoAd;

    /**
     * Reset to false at the start of each load and set by the first init success, so a repeated
     * success callback does not send a second ad request.
     */
    private boolean hasinit = false;

    private String ksappid;

    private String serverInfo;

    /**
     * Read from the "config" entry of the slot's extra object; it supplies the reward amount and
     * name when the reward is verified.
     */
    private AdModel.SlotConfig mConfig;
    /**
     * Read from the "prices" entry of the slot's extra object; its price list is handed to the
     * price recorder when client bidding succeeds.
     */
    private PriceEntry ttPriceEntry;

    /**
     * A bidding type of 1 selects the path that reads the ad's own eCPM and passes a price to
     * callLoadSuccess.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        // The ad's enable state is checked on a pool thread so the caller can be given an answer
        // within a bounded wait.
        Future future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
            @Override
            public MediationConstant.AdIsReadyStatus call() {

                if (mKsRewardVideoAd != null&& mKsRewardVideoAd.isAdEnable()) {
                    return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                }

                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        });
        try {
            // If the check takes longer than 500 ms, get throws a TimeoutException, which the
            // catch below turns into not ready; an interruption or an error inside the check also
            // ends there.
            MediationConstant.AdIsReadyStatus result = (MediationConstant.AdIsReadyStatus) future.get(500L, TimeUnit.MILLISECONDS);
            if (result != null)
                return result;
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } catch (Exception e) {
            e.printStackTrace();
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("csjm ks serviceConfig = " + mediationCustomServiceConfig);
        try {
            // Cleared here so that init success during this load can start a new ad request.
            hasinit = false;
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            // Only a non-empty adapter JSON is parsed; with an empty one the app id and default
            // price keep their earlier values.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                defaultPrice = customEntry.getPd();
                ksappid = customEntry.getAppid();
            }
            // Both entries are cast straight from the extra object, so a value of another type
            // throws ClassCastException, which the catch below reports as the same 9001 failure.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Without the slot config or the price entry, the reward item and the price record
            // cannot be built, so the load fails before the SDK is touched.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }

        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // Init gets the app id from the adapter JSON and the custom controller from the
                // shared config manager; the ad request only starts once the start callback
                // reports success.
                KsAdSDK.init(context, new SdkConfig.Builder()
                        .appId(ksappid)
                        .customController(KsConfigManager.getInstance().getCustomController(context))
                        .setStartCallback(new KsInitCallback() {
                            @Override
                            public void onFail(int i, String s) {
                                // An init failure is passed on with the SDK's own code and
                                // message.
                                callLoadFail(i, s);
                            }

                            @Override
                            public void onSuccess() {
                                if (!hasinit) {
                                    hasinit = true;
                                    final long posId;
                                    try {
                                        // The network slot id must be a decimal number that fits
                                        // in a long; any parse error ends the load with code -1.
                                        posId = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                                    } catch (Exception e) {
                                        callLoadFail(-1, "msg");
                                        return;
                                    }
                                    KsScene scene = new KsScene.Builder(posId)
                                            .build();
                                    KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {





                                        @Override
                                        public void onError(int i, String s) {

                                            callLoadFail(i, s);
                                        }

                                        @Override
                                        public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

                                        }

                                        @Override
                                        public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                                            // Only the first ad in the list is kept; a null or
                                            // empty list falls to the 30001 failure below.
                                            if (list != null && list.size() > 0) {
                                                mKsRewardVideoAd = list.get(0);
                                                if (isClientBidding()) {
                                                    //获取ECPM
                                                    double price = mKsRewardVideoAd.getECPM();
                                                    // Example: if getECPM returns 0 and pd was 300, the
                                                    // price reported to the framework and the recorder
                                                    // is 300.0.
                                                    if (price <= 0) {
                                                        price = defaultPrice;
                                                    }
                                                    StringHelper.log("ksecpm:", price);
                                                    // The price is recorded under the "kuaishou" key
                                                    // together with the price list from the slot's extra
                                                    // object.
                                                    StringHelper.recordPrice(price, "kuaishou", ttPriceEntry.getPrices());
                                                    callLoadSuccess(price);
                                                } else {
                                                    callLoadSuccess();
                                                }
                                                // The listener is attached after the success call
                                                // and maps each playback event to its matching
                                                // framework callback.
                                                mKsRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                                                    @Override
                                                    public void onPageDismiss() {
                                                        callRewardVideoAdClosed();
                                                    }

                                                    @Override
                                                    public void onVideoPlayStart() {
                                                        callRewardVideoAdShow();
                                                    }

                                                    @Override
                                                    public void onVideoSkipToEnd(long l) {
                                                        callRewardVideoSkippedVideo();
                                                    }

                                                    @Override
                                                    public void onVideoPlayEnd() {
                                                        callRewardVideoComplete();
                                                    }

                                                    @Override
                                                    public void onVideoPlayError(int i, int i1) {
                                                        callRewardVideoError();
                                                    }

                                                    @Override
                                                    public void onAdClicked() {
                                                        callRewardVideoAdClick();
                                                    }

                                                    // The reward is only reported from the overload that
                                                    // takes a map; this one does nothing.
                                                    @Override
                                                    public void onRewardVerify() {

                                                    }

                                                    @Override
                                                    public void onRewardVerify(Map<String, Object> map) {

                                                        // The reward item always claims verification, and
                                                        // its amount and name come from the slot config
                                                        // captured during load; no custom data is passed.
                                                        callRewardVideoRewardVerify(new MediationRewardItem() {
                                                            @Override
                                                            public boolean rewardVerify() {
                                                                return true;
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
                                                            public Map<String, Object> getCustomData() {
                                                                return null;
                                                            }
                                                        });
                                                    }

                                                    // Extra and step rewards are not forwarded to the
                                                    // framework.
                                                    @Override
                                                    public void onExtraRewardVerify(int i) {

                                                    }

                                                    @Override
                                                    public void onRewardStepVerify(int i, int i1) {

                                                    }
                                                });
                                            } else {
                                                //----------数据为空-----------
                                                callLoadFail(30001, "数据为空");
                                            }
                                        }

                                    });
                                }
                            }
                        })
                        .build());

                // Start is called right after init is set up; the ad request itself waits for the
                // success callback.
                KsAdSDK.start();
            }
        });


    }

    /**
     * Lifecycle calls need no work because the ad holds no state that must be paused or released
     * here.
     */
    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> metaData) {
        super.receiveBidResult(win, winnerPrice, loseReason, metaData);
        if (win) {
            // A win is reported as code 10; a loss passes the framework's lose reason through
            // unchanged.
            BidReporter.setResultCode(10);
        } else {
            BidReporter.setResultCode(loseReason);
        }

        // The winning price is sent both as a double and truncated to an int, so 12.7 is reported
        // as 12.7 and 12.
        BidReporter.report(mKsRewardVideoAd, winnerPrice, (int) winnerPrice);
    }

    @Override
    public void showAd(Activity activity) {
        // Shows the ad kept from the last successful load, passing no video play config.
        mKsRewardVideoAd.showRewardVideoAd(activity, null);
    }

}

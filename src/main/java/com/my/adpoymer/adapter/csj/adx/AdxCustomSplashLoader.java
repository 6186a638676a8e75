/*
 * Connects a custom splash network to the mediation SDK. load reads an app id from the adapter
 * JSON and takes the slot config and the shared price list from the slot's extra object. It then
 * builds and loads a MySplashManager on the thread pool. The manager's callbacks drive the
 * mediation layer: a received ad sets the ready flag, adds its clamped eCPM to the shared list and
 * reports success with that price, while display, click and close map to splash events. showAd
 * uses the manager created in load, so it must follow a successful load.
 */
package com.my.adpoymer.adapter.csj.adx;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.edimob.interfaces.MySplashListener;
import com.my.adpoymer.edimob.manager.MySplashManager;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;

import java.util.Map;

public class AdxCustomSplashLoader extends MediationCustomSplashLoader {
    private String serverInfo;
    private MySplashManager mySplashManager;
    private String adxappid;
    private CustomEntry customEntry;
    /**
     * Set only in onAdReceived and cleared at the start of each load, so readiness holds just
     * between a received ad and the next load call.
     */
    private boolean isloaded = false;
    private SlotConfig mConfig;
    /**
     * Price list shared through the slot's extra object under "prices"; each received ad appends
     * its own bid here.
     */
    private PriceEntry ttPriceEntry;

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (isloaded) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load adx custom splash ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            // Reset before anything else so a reload never reports the previous ad as ready.
            isloaded = false;
            // An empty adapter JSON skips parsing and leaves adxappid as it was, which is null on
            // a first load.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                adxappid = customEntry.getAppid();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // The position id and the bid recording below both need these; a missing value, or any
            // exception while parsing or casting, fails with 9001 before the pool task starts.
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
                mySplashManager = new MySplashManager(context, "82777536", adxappid, mediationCustomServiceConfig.getADNNetworkSlotId(), mConfig.getPosId(), null, new MySplashListener() {
                    @Override
                    public void onAdFailed(String msg) {
                        callLoadFail(30005, msg);
                    }

                    @Override
                    public void onAdReceived(String source) {
                        isloaded = true;
                        double ecpm = mySplashManager.getEcpm();
                        // A negative eCPM is clamped, so -1 is recorded and reported as 0.
                        if (ecpm < 0) {
                            ecpm = 0;
                        }
                        LogUtil.log("adxecpm:" + ecpm);
                        ttPriceEntry.getPrices().add(new BidPrice(ecpm, "my"));
                        callLoadSuccess(ecpm);
                    }

                    @Override
                    public void onAdDisplay(String source) {
                        callSplashAdShow();
                    }

                    @Override
                    public void onAdClick() {
                        callSplashAdClicked();
                    }

                    @Override
                    public void onAdClose(String source) {
                        callSplashAdDismiss();
                    }

                    @Override
                    public void onADTick(long l) {

                    }
                });
                // Display is left to showAd, which calls showSplash on this same manager.
                mySplashManager.loadAdOnly();
            }
        });

    }

    /**
     * Only forwards to the base class; no auction outcome reaches the splash manager.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extraOffers) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffers);
    }

    @Override
    public void showAd(ViewGroup container) {
        // mySplashManager is still null if load failed early or its pool task has not run, so this
        // needs a completed load.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                mySplashManager.showSplash(container);
            }
        });
    }
}

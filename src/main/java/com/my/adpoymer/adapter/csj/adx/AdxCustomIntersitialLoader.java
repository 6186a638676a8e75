/*
 * Adapts the in-house interstitial manager to the mediation SDK's custom interstitial loader. load
 * parses the adapter JSON for an app id and pulls the slot config and shared price list from the
 * slot's extra object. It then creates and loads a MyInsertManager on the thread pool. The
 * isloaded flag links the steps: load clears it, a successful render sets it and reports the
 * clamped eCPM, and isReadyCondition reads it. showAd needs a prior load, because the manager
 * exists only after the thread-pool task has run.
 */
package com.my.adpoymer.adapter.csj.adx;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.edimob.interfaces.MyInsertListener;
import com.my.adpoymer.edimob.manager.MyInsertManager;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;

import java.util.Map;

public class AdxCustomIntersitialLoader extends MediationCustomInterstitialLoader {

    private String adxappid;
    private SlotConfig mConfig;
    private PriceEntry ttPriceEntry;
    private MyInsertManager myInsertManager;
    private CustomEntry customEntry;
    private String serverInfo;
    /**
     * Cleared at the start of each load and set by onRenderSuccess.
     */
    private boolean isloaded = false;

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (isloaded) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }


    @Override
    public void load(Context context, AdSlot slot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.print("load gdt custom interstital ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            String info = mediationCustomServiceConfig.getCustomAdapterJson();
            serverInfo = info;
            // Cleared before any step that can fail, so a failed or pending load reports
            // AD_IS_NOT_READY.
            isloaded = false;
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                adxappid = customEntry.getAppid();
            }
            if(slot.getMediationAdSlot().getExtraObject()!=null) {
                mConfig = (SlotConfig) slot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) slot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // A missing config or price list ends the load with 9001 before any manager is
            // created.
            if(mConfig==null||ttPriceEntry==null){
                callLoadFail(9001,"请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001,"请求参数缺失");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                myInsertManager = new MyInsertManager(context, "82777536", adxappid, mediationCustomServiceConfig.getADNNetworkSlotId(), mConfig.getAdCode(), new MyInsertListener() {
                    @Override
                    public void onAdClick(String s) {
                        callInterstitialAdClick();
                    }

                    @Override
                    public void onAdDismiss(String s) {
                        callInterstitialClosed();
                    }

                    @Override
                    public void onAdDisplay(String s) {
                        callInterstitialShow();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // Manager failures are reported as load failure 30005 with the manager's
                        // message.
                        callLoadFail(30005, s);
                    }

                    @Override
                    public void onAdReceived(String s) {

                    }

                    @Override
                    public void onRenderSuccess() {
                        // Set before the price is recorded, so isReadyCondition can report ready
                        // as soon as this callback starts.
                        isloaded = true;
                        double ecpm = myInsertManager.getEcpm();
                        // A negative eCPM is clamped to 0: -2 becomes 0 both in the price list
                        // entry tagged "my" and in callLoadSuccess.
                        if(ecpm<0){
                            ecpm = 0;
                        }
                        LogUtil.print("adxecpm:"+ecpm);
                        ttPriceEntry.getPrices().add(new BidPrice(ecpm, "my"));
                        // Success is reported only here, after rendering, not in onAdReceived.
                        callLoadSuccess(ecpm);
                    }

                });

                myInsertManager.loadAd();
            }
        });

    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    @Override
    public void showAd(Activity activity) {
        // Runs the show through ThreadUtils; if the manager was never created, because load failed
        // early or its task has not run yet, nothing is shown.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (myInsertManager != null) {
                    myInsertManager.showAd();
                }
            }
        });
    }
}

/*
 * Adapts a custom banner network as a mediation banner loader. load needs three extras from the
 * slot: a config, the shared price list and a container layout under "bannerLayout". It then
 * creates a MyBannerManager on the thread pool and calls loadAd. When onAdReady fires, it records
 * the clamped eCPM in the shared list, keeps the manager's banner view and reports success with
 * that price. getAdView then has the manager show the banner into the stored layout and returns
 * the kept view.
 */
package com.my.adpoymer.adapter.csj.adx;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.edimob.interfaces.MyBannerListener;
import com.my.adpoymer.edimob.manager.MyBannerManager;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;

public class AdxCustomerBanner extends MediationCustomBannerLoader {
    private String serverInfo;
    /**
     * Set in onAdReady and never cleared, so it also serves as the ready flag for
     * isReadyCondition.
     */
    private View mybannerview;
    private MyBannerManager myBannerManager;
    private String adxappid;
    private CustomEntry customEntry;
    private SlotConfig mConfig;
    private ViewGroup bannerlayout;
    private PriceEntry ttPriceEntry;

    @Override
    public View getAdView() {
        // Runs showBanner on every call; it needs both the manager and the layout from a completed
        // load.
        myBannerManager.showBanner(bannerlayout);
        return mybannerview;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (mybannerview != null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load gdt custom banner ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
        try {
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                adxappid = customEntry.getAppid();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
                bannerlayout = (ViewGroup) adSlot.getMediationAdSlot().getExtraObject().get("bannerLayout");
            }
            // The config supplies the position id, the price list receives the bid, and the layout
            // is where showBanner renders. A missing one, or a failed cast, fails with 9001.
            if (mConfig == null || ttPriceEntry == null || bannerlayout == null) {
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

                myBannerManager = new MyBannerManager(context, "82777536", adxappid, mediationCustomServiceConfig.getADNNetworkSlotId(), mConfig.getPosId(), 1, new MyBannerListener() {
                    @Override
                    public void onAdClick(String s) {
                        callBannerAdClick();
                    }

                    @Override
                    public void onAdClose(String s) {
                        callBannerAdClosed();
                    }

                    @Override
                    public void onAdDisplay(String s) {
                        callBannerAdShow();
                    }


                    @Override
                    public void onAdFailed(String msg) {
                        callLoadFail(30005, msg);
                    }

                    @Override
                    public void onAdReady(String source) {
                        double ecpm = myBannerManager.getEcpm();
                        // A negative eCPM becomes 0 in both the recorded bid and the success call.
                        if (ecpm < 0) {
                            ecpm = 0;
                        }
                        ttPriceEntry.getPrices().add(new BidPrice(ecpm, "my"));
                        LogUtil.log("adxecpm:" + ecpm);
                        // Stored before callLoadSuccess so the view already exists when the
                        // mediation layer checks readiness or calls getAdView.
                        mybannerview = myBannerManager.getBannerview();
                        callLoadSuccess(ecpm);
                    }
                });
                myBannerManager.loadAd();
            }
        });

    }
}

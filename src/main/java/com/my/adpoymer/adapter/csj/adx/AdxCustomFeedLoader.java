/*
 * Adapts the in-house native ad manager to the mediation SDK's custom native loader. load reads
 * the adapter JSON for an app id and draw type, and takes the slot config and shared price list
 * from the slot's extra object, failing with 9001 if either is missing. It then builds a
 * MyNativeManger on the thread pool. When views arrive it records the clamped eCPM, wraps every
 * view as an AdxNativeExpressAd, may reject the batch as a duplicate, and reports success. Later
 * close, click and display events reach only the last wrapped ad.
 */
package com.my.adpoymer.adapter.csj.adx;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.edimob.interfaces.MyNativeListener;
import com.my.adpoymer.edimob.manager.MyNativeManger;
import com.my.adpoymer.edimob.model.MobNativeADInfo;
import com.my.adpoymer.edimob.view.MobAdView;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdxCustomFeedLoader extends MediationCustomNativeLoader {

    private String adxappid;
    private MyNativeManger myNativeManger;
    /**
     * Holds only the last ad wrapped in OnAdViewReceived, so close, click and display events are
     * forwarded to that ad alone.
     */
    private AdxNativeExpressAd nativeExpressAd;
    private CustomEntry customEntry;
    private PriceEntry ttPriceEntry;
    private String serverInfo;
    private SlotConfig mConfig;
    /**
     * The default of 1 is kept when the adapter JSON is empty; otherwise the JSON's drawtype
     * replaces it, and either way it is copied into the slot config.
     */
    private int drawtype=1;

    @Override
    public void load(Context context, AdSlot slot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.print("load gdt custom native ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            String info = mediationCustomServiceConfig.getCustomAdapterJson();
            serverInfo = info;
            // With an empty JSON string, adxappid and drawtype keep whatever values this instance
            // already has: null and 1 on a first load.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                adxappid = customEntry.getAppid();
                drawtype = customEntry.getDrawtype();
            }
            if(slot.getMediationAdSlot().getExtraObject()!=null) {
                mConfig = (SlotConfig) slot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) slot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // On a fresh instance, a missing extra object or key leaves the field null, which ends
            // the load with 9001.
            if(mConfig==null||ttPriceEntry==null){
                callLoadFail(9001,"请求参数缺失");
                return;
            }
            mConfig.setDrawtype(drawtype);
        } catch (Exception e) {
            // Any exception while parsing or casting the extras, such as a value of the wrong type
            // under "config", is reported as the same 9001 failure.
            e.printStackTrace();
            callLoadFail(9001,"请求参数缺失");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                myNativeManger = new MyNativeManger(context, "82777536", adxappid, mediationCustomServiceConfig.getADNNetworkSlotId(), mConfig.getAdCode(),mConfig.getExpressWidth(),mConfig.getExpressHeight(), new MyNativeListener() {
                    @Override
                    public void OnAdViewReceived(List<MobAdView> adViews) {
                        List ads = new ArrayList<>();

                        double ecpm = myNativeManger.getEcpm();
                        // A negative eCPM is clamped, so -1.5 is recorded and bid as 0.
                        if(ecpm<0){
                            ecpm = 0;
                        }
                        // The price goes into the shared list before the duplicate check, so a
                        // batch rejected with 30006 still leaves its entry there.
                        ttPriceEntry.getPrices().add(new BidPrice(ecpm, "my"));
                        LogUtil.print("adxecpm:"+ecpm);

                        for(MobAdView adInfo:adViews) {
                            nativeExpressAd = new AdxNativeExpressAd(adInfo);
                            nativeExpressAd.setBiddingPrice(ecpm);
                            ads.add(nativeExpressAd);
                        }

                        // Only the final view's title, description and image URL are checked under
                        // the slot's dedup key; a match fails the whole load with 30006 instead of
                        // reporting success.
                        if(mConfig.isDedupEnabled()){
                            MobAdView adInfo = adViews.get(adViews.size() - 1);

                            if (DensityUtil.checkSimilar(context,mConfig.getDedupKey(),"my", null,  adInfo.getmTitle(),adInfo.getmDes(),adInfo.getmImageUrl() , 2)) {
                                callLoadFail(30006,"数据相似");
                                return;
                            }
                        }
                        callLoadSuccess(ads);

                    }

                    @Override
                    public void onADClosed(View view) {
                        if (nativeExpressAd != null) {
                            nativeExpressAd.callDislikeShow();
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (nativeExpressAd != null) {
                            nativeExpressAd.callAdClick();
                        }
                    }

                    @Override
                    public void onAdDisplay() {
                        if (nativeExpressAd != null) {
                            nativeExpressAd.callAdShow();
                        }
                    }

                    @Override
                    public void onAdFailed(String s) {
                        // A failure from the manager surfaces as load failure 30005 with the
                        // manager's message.
                        callLoadFail(30005, s);
                    }

                    @Override
                    public void onAdReceived(List<MobNativeADInfo> ads) {

                    }
                });

                myNativeManger.loadAd();

            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

}

/*
 * Adapts the in-house rewarded video manager to the mediation SDK's custom reward loader. load
 * parses the adapter JSON for an app id and takes the slot config and shared price list from the
 * slot's extra object, failing with 9001 if either is missing. A thread-pool task then builds
 * MyVideoManger with the config's user, reward and extra data and starts loading. When the video
 * is cached, the loader marks itself ready, records the clamped eCPM, and reports success followed
 * by the cache event. Playback, click, reward and close events are forwarded to the matching
 * mediation callbacks.
 */
package com.my.adpoymer.adapter.csj.adx;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.edimob.interfaces.MyVideoListener;
import com.my.adpoymer.edimob.manager.MyVideoManger;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;

import java.util.Map;

public class AdxCustomRewardLoader extends MediationCustomRewardVideoLoader {

    private String adxappid;

    private SlotConfig mConfig;
    private PriceEntry ttPriceEntry;
    private MyVideoManger myVideoManger;
    private CustomEntry customEntry;
    private String serverInfo;
    /**
     * Read by isReadyCondition; cleared in load and onAdFailed, set in onRewardVideoCached.
     */
    private boolean isloaded=false;

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if(isloaded){
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot slot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.print("load gdt custom reward ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try{
            String info =mediationCustomServiceConfig.getCustomAdapterJson();
            serverInfo = info;
            if(!"".equals(serverInfo)){
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                adxappid = customEntry.getAppid();
            }
            // The flag is cleared after the JSON step, so if parsing throws, the catch reports
            // 9001 with the flag left as it was.
            isloaded =false;
            if(slot.getMediationAdSlot().getExtraObject()!=null) {
                mConfig = (SlotConfig) slot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) slot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both extras must be present; otherwise the load ends with 9001 and no manager is
            // created.
            if(mConfig==null||ttPriceEntry==null){
                callLoadFail(9001,"请求参数缺失");
                return;
            }
        }catch (Exception e){
            // Any exception in this block, including a wrong type under "config" or "prices", is
            // reported as the same 9001 failure.
            e.printStackTrace();
            callLoadFail(9001,"请求参数缺失");
            return;
        }
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                myVideoManger = new MyVideoManger(context,"82777536",adxappid, mediationCustomServiceConfig.getADNNetworkSlotId(), mConfig.getAdCode(),mConfig.getUserId(),mConfig.getRewardName(),mConfig.getRewardAmount(),mConfig.getExtraData(),new MyVideoListener() {
                    @Override
                    public void onAdClick() {
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onAdClose() {
                        callRewardVideoAdClosed();
                    }

                    @Override
                    public void onAdFailed(String s) {
                        isloaded = false;
                        callLoadFail(30005,s);
                    }

                    @Override
                    public void onAdShow() {
                        callRewardVideoAdShow();
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        // Clicks on the video bar are reported as ordinary ad clicks, the same as
                        // onAdClick.
                        callRewardVideoAdClick();
                    }

                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {

                        // Wraps the manager's verify result, reward amount and reward name in a
                        // MediationRewardItem; the int amount widens to float, so 10 becomes
                        // 10.0f, and no custom data is supplied.
                        callRewardVideoRewardVerify(new MediationRewardItem() {
                            @Override
                            public boolean rewardVerify() {
                                return b;
                            }

                            @Override
                            public float getAmount() {
                                return i;
                            }

                            @Override
                            public String getRewardName() {
                                return s;
                            }

                            @Override
                            public Map<String, Object> getCustomData() {
                                return null;
                            }
                        });
                    }

                    @Override
                    public void onRewardVideoCached() {

                        // Set before callLoadSuccess, so isReadyCondition already returns
                        // AD_IS_READY when success is reported.
                        isloaded = true;
                        double ecpm = myVideoManger.getEcpm();
                        // A negative eCPM becomes 0, so -0.5 is stored and bid as 0.
                        if(ecpm<0){
                            ecpm = 0;
                        }
                        ttPriceEntry.getPrices().add(new BidPrice(ecpm, "my"));
                        LogUtil.print("ecpm:"+ecpm);
                        // Load success is reported before the cache event and carries the same
                        // clamped eCPM that went into the price list.
                        callLoadSuccess(ecpm);
                        callAdVideoCache();
                    }

                    @Override
                    public void onVideoComplete() {
                        callRewardVideoComplete();
                    }


                });

                myVideoManger.loadAd();

            }
        });

    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
    }

    @Override
    public void showAd(Activity activity) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                // The manager exists only once the load task has run, so showing before that does
                // nothing.
                if(myVideoManger!=null){
                    myVideoManger.showAd();
                }
            }
        });
    }

}

/*
 * Manages one interstitial ad slot. loadAd hands the identifiers, the listener and this manager to
 * a new SlotAdapter with a fixed 300dp by 300dp size. The public adapter field must be set from
 * outside before isReady returns true. Until then, the win and loss notices, eCPM, show and
 * destroy calls do nothing or return defaults.
 */
package com.my.adpoymer.edimob.manager;

import android.content.Context;

import com.my.adpoymer.edimob.adapter.AdAdapter;
import com.my.adpoymer.edimob.adapter.SlotAdapter;
import com.my.adpoymer.edimob.interfaces.MyInsertListener;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;

/**
 * 插屏广告管理类
 */

public class MyInsertManager {

    private Context mContext;
    private String mChannelId;
    private String mAppId;
    private String mSlotId;
    private String mConfigUid;
    /**
     * Not written by any method in this class; each forwarding method below checks it for null
     * first.
     */
    public AdAdapter adapter = null;
    private MyInsertListener insertListener;
    public MyInsertManager(Context mContext, String mChannelId, String mAppId, String slotId,String mConfigUid,MyInsertListener insertListener) {
        this.mContext = mContext;
        this.mChannelId = mChannelId;
        this.mAppId = mAppId;
        this.mSlotId = slotId;
        this.insertListener=insertListener;
        this.mConfigUid = mConfigUid;
    }

    public boolean isReady() {
        boolean isReady = false;
        if (this.adapter != null) {
            isReady = true;
            LogUtil.log("adapter not null , is ");
        } else {
            LogUtil.log("adpter is null");
        }
        return isReady;
    }


    /**
     * 设置广告竞胜信息
     */
    public void setWinNotice(int basePriceForCPM) {
        if (adapter != null) {
            adapter.sendWinNotice(basePriceForCPM);
        }
    }

    /**
     * 这是广告竞败信息
     */
    public void setlossNotice(int highestLossPriceForCPM, int reason) {
        if (this.adapter != null) {
            this.adapter.sendLossNotice(highestLossPriceForCPM, reason);
        }
    }

    /**
     * 获取广告返回的Ecpm
     * */
    public int getEcpm() {
        int ecpm = 0;
        if(this.adapter !=null){
            // Negative eCPM is clamped to 0, so -8 gives 0. With no adapter the result is also 0.
            ecpm= Math.max(adapter.getEcpm(), 0) ;
        }else {
            ecpm = 0;
            LogUtil.log("为空啊啊");
        }
        return  ecpm;
    }

    public void destoryAd() {
        if(this.adapter!=null){
           this.adapter.destroy();
        }
    }

    /**
     * 展示广告
     * */
    public void showAd(){
        if(this.adapter!=null){
            this.adapter.showAd();
        }
    }

    /**
     * 加载广告
     * */
    public void loadAd(){
        // Both sides are 300dp converted to pixels. This manager is passed in a different argument
        // position from the banner and splash managers, and the final argument is fixed at 0.
        new SlotAdapter(mContext, mChannelId, mAppId,mSlotId, mConfigUid, DensityUtil.dpToPx(mContext,300),DensityUtil.dpToPx(mContext,300),
                "_insert", insertListener, null, this, null, null, null, null, null, 0);
    }

}

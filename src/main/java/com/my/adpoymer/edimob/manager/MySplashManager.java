/*
 * Manages one splash ad slot in two modes. loadAd loads against the stored container with the
 * fetchAdOnly flag at 0. loadAdOnly loads with the flag at 1. Both modes size the request to the
 * full screen and pass this manager to a new SlotAdapter. isReady and showSplash require both a
 * non-null adapter, set from outside this class, and the flag at 1. After plain loadAd, therefore,
 * isReady returns false and showSplash does nothing.
 */
package com.my.adpoymer.edimob.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.my.adpoymer.edimob.adapter.AdAdapter;
import com.my.adpoymer.edimob.adapter.SlotAdapter;
import com.my.adpoymer.edimob.interfaces.MySplashListener;
import com.my.adpoymer.util.LogUtil;

/**
 * 开屏广告管理类
 */

public class MySplashManager {
    private Context mContext;
    private String mChannelId;
    private String mAppId;
    private String mSlotId;
    private String mConfigUid;
    /**
     * The container given at construction; both load methods pass it to the SlotAdapter.
     */
    private ViewGroup viewGroup;
    public AdAdapter adapter = null;
    private MySplashListener mySplashListener;
    /**
     * Starts at 0 because the constructor does not set it. Each load method overwrites it, so it
     * reflects the most recent load call.
     */
    private int fetchAdOnly;

    public MySplashManager(Context mContext, String mChannelId, String mAppId, String slotId, String mConfigUid, ViewGroup viewGroup, MySplashListener updateListener) {
        this.mContext = mContext;
        this.mChannelId = mChannelId;
        this.mAppId = mAppId;
        this.mSlotId = slotId;
        this.viewGroup=viewGroup;
        this.mySplashListener = updateListener;
        this.mConfigUid = mConfigUid;
    }

    public boolean isReady() {
        boolean isReady = false;
        // Example: after loadAdOnly, fetchAdOnly is 1, so a set adapter gives true. After loadAd
        // it is 0, so the result is false even with an adapter present.
        if (this.adapter != null && this.fetchAdOnly!=0) {
            isReady = true;
            LogUtil.log("adapter not null , is ");
        } else {
            LogUtil.log("adpter is null or logic error");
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
             ecpm= Math.max(adapter.getEcpm(), 0) ;
        }else {
             ecpm = 0;
             LogUtil.log("为空啊啊");
        }
        return  ecpm;
    }

    /**
     * 展示广告
     * */
    public void showSplash(ViewGroup viewGroup){
        // Uses the parameter viewGroup, not the field, and has the same flag gate as isReady.
        if(this.adapter!=null&&this.fetchAdOnly!=0){
            this.adapter.showSplash(viewGroup);
        }
    }

    /**
     * 加载广告
     * */
    public void loadAd(){

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Set before the SlotAdapter is built so that isReady and showSplash see the mode of this
        // load.
        this.fetchAdOnly=0;
        new SlotAdapter(mContext, mChannelId, mAppId,mSlotId, mConfigUid, screenWidth, screenHeight,
                "_open", mySplashListener, viewGroup, null, null, null, this, null, null, 0);
    }

    /**
     * 仅加载广告
     * */
    public void loadAdOnly(){

        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Mirrors the value passed as the last SlotAdapter argument below.
        this.fetchAdOnly=1;
        new SlotAdapter(mContext, mChannelId, mAppId,mSlotId, mConfigUid, screenWidth, screenHeight,
                "_open", mySplashListener, viewGroup, null, null, null, this, null, null, 1);
    }


}

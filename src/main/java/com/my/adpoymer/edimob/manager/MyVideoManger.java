/*
 * Manages one video ad slot. loadAd builds a NativeVideoAdapter sized to the full screen, passing
 * the listener and this manager. The public adapter field, set outside this class, receives the
 * win and loss notices, eCPM reads, show calls and the resume, pause and destroy lifecycle calls.
 * While the adapter is null, each of these calls is skipped. The constructor also keeps four
 * caller values in public final fields that no method here reads.
 */
package com.my.adpoymer.edimob.manager;

import android.content.Context;
import android.util.DisplayMetrics;

import com.my.adpoymer.edimob.adapter.AdAdapter;
import com.my.adpoymer.edimob.adapter.NativeVideoAdapter;
import com.my.adpoymer.edimob.interfaces.MyVideoListener;
import com.my.adpoymer.util.LogUtil;

/**
 * 功能：视频管理类
 */

public class MyVideoManger {
    private Context mContext;
    private String mChannelId;
    private String mAppId;
    private String mSlotId;
    private String mConfigUid;
    /**
     * Only written from outside this class; isReady returns true exactly when it is non-null, and
     * does not log.
     */
    public AdAdapter adapter = null;
    private MyVideoListener videoListener;
    /** The reward the ad grants: the user, its name and amount, and the host's extra value. */
    public final String userId;
    public final String rewardName;
    public final int rewardAmount;
    public final int extraData;

    public MyVideoManger(Context mContext, String mChannelId, String mAppId, String slotId,String mConfigUid,String placementId,String oaid,int adwidth,int adhigh,MyVideoListener updateListener) {
        this.mContext = mContext;
        this.mChannelId = mChannelId;
        this.mAppId = mAppId;
        this.mSlotId = slotId;
        this.videoListener=updateListener;
        this.mConfigUid = mConfigUid;
        // Arguments are stored under different names: placementId goes to userId, oaid to
        // rewardName, adwidth to rewardAmount and adhigh to extraData. These are fixed once
        // constructed.
        this.userId = placementId;
        this.rewardName = oaid;
        this.rewardAmount = adwidth;
        this.extraData = adhigh;
    }

    public boolean isReady() {
        boolean isReady = false;
        if (this.adapter != null) {
            isReady = true;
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
        if (this.adapter !=null){
           // Clamps a negative adapter eCPM to 0, so -2 becomes 0, and returns 0 when no adapter
           // is set.
           ecpm = Math.max(adapter.getEcpm(), 0) ;
        }else {
            ecpm = 0;
            LogUtil.log("为空啊啊");
        }
        return  ecpm;
    }

    /**
     * Forwards host lifecycle events to the adapter when one exists.
     */
    public void onResume() {
       if(this.adapter!=null){
           this.adapter.onResume();
       }
    }

    public void onPause() {
       if(this.adapter!=null){
           this.adapter.onPause();
       }
    }

    public void onDestory() {
       if (this.adapter!=null){
           this.adapter.destroy();
       }
    }

    /**
     * 播放广告
     * */
    public void showAd(){
       if (this.adapter!=null){
           this.adapter.showAd();
       }
    }

    /**
     * 加载广告
     * */
    public void loadAd(){
        // Requests use the full screen size in pixels rather than the adwidth and adhigh
        // constructor arguments, with the "_video" tag and a final argument of 0.
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        new NativeVideoAdapter(mContext, mChannelId, mAppId,mSlotId, mConfigUid, screenWidth, screenHeight,
                "_video", videoListener, null, null, this, null, null, null, null, 0);
    }


}

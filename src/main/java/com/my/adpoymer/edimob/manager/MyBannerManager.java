/*
 * Manages one banner ad slot. It stores the identifiers and listener, then starts a load by
 * building a SlotAdapter sized to the screen width and a 50dp height. The public adapter field is
 * the only link to the loaded ad. Each other method forwards to that adapter and does nothing, or
 * returns false, null or 0, while it is null. Callers therefore load first and check isReady
 * before showing the ad or taking its view.
 */
package com.my.adpoymer.edimob.manager;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.my.adpoymer.edimob.adapter.AdAdapter;
import com.my.adpoymer.edimob.adapter.SlotAdapter;
import com.my.adpoymer.edimob.interfaces.MyBannerListener;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;

/**
 * banner广告管理类
 */

public class MyBannerManager {

    private Context mContext;
    private String mChannelId;
    private String mAppId;
    private String mSlotId;
    private String mConfigUid;
    /**
     * No method here writes this field, so it is only ever set from outside the class.
     */
    public AdAdapter adapter = null;
    private MyBannerListener bannerListener;
    /**
     * Passed unchanged as the last SlotAdapter argument on each load; nothing else here reads it.
     */
    private int fetchAdOnly;
    public MyBannerManager(Context mContext, String mChannelId, String mAppId, String slotId,String mConfigUid,int fetchAdOnly,MyBannerListener updateListener) {
        this.mContext = mContext;
        this.mChannelId = mChannelId;
        this.mAppId = mAppId;
        this.mSlotId = slotId;
        this.bannerListener=updateListener;
        this.mConfigUid = mConfigUid;
        this.fetchAdOnly=fetchAdOnly;

    }

    /**
     * Readiness means only that adapter is non-null; nothing else is checked.
     */
    public boolean isReady() {
        boolean isReady = false;
        if (this.adapter != null) {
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
        int ecpm =0;
        if (this.adapter !=null){
            // Negative values are clamped, so -3 becomes 0 and 120 stays 120. A null adapter also
            // gives 0, so a result of 0 does not tell the two cases apart.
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
     * 获得广告view
     */
    public View getBannerview(){
        View view = null;
        if(this.adapter!=null){
            view=this.adapter.getBannerView();
        }
        return  view;
    }

    /**
     * 加载广告
     * */
    public void loadAd(){
        // Width is the full screen width in pixels and height is 50dp converted to pixels. The new
        // SlotAdapter is not kept; it receives this manager along with the listener, the "_banner"
        // tag and fetchAdOnly.
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        new SlotAdapter(mContext, mChannelId, mAppId,mSlotId, mConfigUid, screenWidth, DensityUtil.dpToPx(mContext,50),
                "_banner", bannerListener, null, null, null, this, null, null, null, fetchAdOnly);
    }

    /**
     * 展示广告
     * */
    public void showBanner(ViewGroup viewGroup){
        if(this.adapter!=null){
            this.adapter.showBanner(viewGroup);
        }
    }

}

/*
 * Manages one native ad slot whose size the caller chooses. loadAd builds a NativeVideoAdapter
 * from the stored identifiers, the listener and this manager. The public adapter field, set
 * outside this class, backs isReady, the win and loss notices and eCPM; each of these is a no-op
 * or returns a default while it is null. NativeRender draws a view only when it is a MobAdView.
 */
package com.my.adpoymer.edimob.manager;

import android.content.Context;
import android.view.View;

import com.my.adpoymer.edimob.adapter.AdAdapter;
import com.my.adpoymer.edimob.adapter.NativeVideoAdapter;
import com.my.adpoymer.edimob.interfaces.MyNativeListener;
import com.my.adpoymer.edimob.view.MobAdView;
import com.my.adpoymer.util.LogUtil;

/**
 * 功能：原生广告管理类
 */

public class MyNativeManger {
    private Context mContext;
    private String mChannelId;
    private String mAppId;
    private String mSlotId;
    private String mConfigUid;
    /**
     * Set only from outside this class; isReady reports whether it is non-null.
     */
    public AdAdapter adapter = null;
    /**
     * Caller-supplied width and height, passed unchanged to the NativeVideoAdapter.
     */
    private int adwidth;
    private int adhigh;
    private MyNativeListener nativeListener;

    public MyNativeManger(Context mContext, String mChannelId, String mAppId, String slotId, String mConfigUid, int adwidth, int adhigh, MyNativeListener nativeListener) {
        this.mContext = mContext;
        this.mChannelId = mChannelId;
        this.mAppId = mAppId;
        this.mSlotId = slotId;
        this.adwidth = adwidth;
        this.adhigh = adhigh;
        this.nativeListener = nativeListener;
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
        int ecpm =0;
        if (this.adapter !=null){
            // Clamps negative adapter values to 0, so -1 gives 0 and 45 gives 45. A null adapter
            // also yields 0.
            ecpm= Math.max(adapter.getEcpm(), 0) ;
        }else {
            ecpm = 0;
            LogUtil.log("为空啊啊");
        }
        return  ecpm;
    }

    /**
     * 加载广告
     * */
    public void loadAd(){
       // Uses the caller's adwidth and adhigh rather than screen size, tags the request
       // "_natives", and passes this manager so the adapter can reach it.
       new NativeVideoAdapter(mContext, mChannelId, mAppId,mSlotId,mConfigUid,adwidth,adhigh,
                "_natives", nativeListener, null, null, null, null, null, this, null, 0);
    }


    public void NativeResume(View nativeAdView) {
    }

    /**
     * 若传入的是MobAdView则渲染该广告视图
     *
     * @param nativeAdView 广告视图
     */
    public void NativeRender(View nativeAdView) {
        // A null view is ignored. A view of any other type is also ignored, because only MobAdView
        // has render called on it.
        if (nativeAdView == null) {
            return;
        }
        if (nativeAdView instanceof MobAdView) {
            MobAdView adView = (MobAdView) nativeAdView;
            adView.render();
        }
    }

  public void NativeDestory(View nativeAdView) {
    }
}

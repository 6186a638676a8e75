package com.my.adpoymer.adapter.csj.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * A GDT self-render ad handed to the host: its texts and images for the host's layout; registerView
 * wraps the host's views in GDT's container and binds the ad, whose exposure and clicks are
 * reported.
 */
public class GdtNativeAd extends MediationCustomNativeAd {
    private final Context context;
    private final NativeUnifiedADData data;

    public GdtNativeAd(Context context, NativeUnifiedADData data, AdSlot adSlot) {
        this.context = context;
        this.data = data;
        setTitle(data.getTitle());
        setDescription(data.getDesc());
        setActionText(data.getCTAText());
        setIconUrl(data.getIconUrl());
        setImageUrl(data.getImgUrl());
        setImageWidth(data.getPictureWidth());
        setImageHeight(data.getPictureHeight());
        setImageList(data.getImgList());
        setStarRating(data.getAppScore());
        setAdImageMode(data.getAdPatternType() == 2 ? 5 : 3);
        setInteractionType(data.isAppAd() ? 4 : 3);
    }

    @Override
    public void registerView(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews,
                             List<View> directDownloadViews, MediationViewBinder viewBinder) {
        NativeAdContainer adContainer;
        if (container instanceof NativeAdContainer) {
            adContainer = (NativeAdContainer) container;
        } else {
            adContainer = new NativeAdContainer(context);
            List<View> children = new ArrayList<>();
            for (int i = 0; i < container.getChildCount(); i++) {
                children.add(container.getChildAt(i));
            }
            container.removeAllViews();
            for (View child : children) {
                adContainer.addView(child);
            }
            container.addView(adContainer, new ViewGroup.LayoutParams(-1, -1));
        }
        List<View> views = new ArrayList<>();
        if (clickViews != null) views.addAll(clickViews);
        if (creativeViews != null) views.addAll(creativeViews);
        if (directDownloadViews != null) views.addAll(directDownloadViews);
        data.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                callAdShow();
            }

            @Override
            public void onADClicked() {
                callAdClick();
            }

            @Override
            public void onADError(AdError error) {
            }

            @Override
            public void onADStatusChanged() {
            }
        });
        data.bindAdToView(context, adContainer, null, views);
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return data.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY
                : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void onResume() {
        data.resume();
    }

    @Override
    public void onDestroy() {
        data.destroy();
    }
}

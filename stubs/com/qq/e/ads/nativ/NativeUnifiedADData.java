/*
 * Stand-in for the GDT ad SDK's NativeUnifiedADData (com.qq.e, not served here): one self-render
 * ad built from its placement id (see GdtAds). bindAdToView() reports exposure once the container
 * is on a window and a click for each tap on a click view.
 */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.GdtAds;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.pi.IBidding;

import java.util.Collections;
import java.util.List;

public class NativeUnifiedADData implements IBidding {
    private final String posId;
    private final int index;
    private NativeADEventListener eventListener;
    private boolean exposed;

    public NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    public int getECPM() {
        return GdtAds.ecpm(posId);
    }

    public String getTitle() {
        return "GDT " + posId + " #" + index;
    }

    public String getDesc() {
        return "Ad " + (index + 1) + " of placement " + posId;
    }

    public String getImgUrl() {
        return GdtAds.image(posId + index, 32, 18);
    }

    public String getIconUrl() {
        return GdtAds.image(posId, 8, 8);
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public String getCTAText() {
        return "查看详情";
    }

    public int getPictureWidth() {
        return 1280;
    }

    public int getPictureHeight() {
        return 720;
    }

    public int getAppScore() {
        return 4;
    }

    public int getAdPatternType() {
        return 1;
    }

    public boolean isAppAd() {
        return false;
    }

    public NativeUnifiedADAppMiitInfo getAppMiitInfo() {
        return null;
    }

    public boolean isValid() {
        return true;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> {
                    if (eventListener != null) eventListener.onADClicked();
                });
            }
        }
        if (container.isAttachedToWindow()) {
            GdtAds.onMain(this::expose);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    private void expose() {
        if (!exposed && eventListener != null) {
            exposed = true;
            eventListener.onADExposed();
        }
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener listener) {
    }

    public void resume() {
    }

    public void pauseVideo() {
    }

    public void destroy() {
        eventListener = null;
    }
}

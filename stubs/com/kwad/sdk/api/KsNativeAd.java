/*
 * Stand-in for the Kuaishou ad SDK's KsNativeAd (com.kwad, not served here): one self-render ad
 * built from its position id (see KsAds). registerViewForInteraction() reports show once the
 * container is on a window and a click for each tap on a click view.
 */
package com.kwad.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

public class KsNativeAd implements BaseKSAd {
    public static final int MATERIAL_TYPE_VIDEO = 1;
    public static final int MATERIAL_TYPE_SINGLE_IMAGE = 2;
    private final long posId;
    private final int index;
    private boolean shown;

    public interface VideoPlayListener {
        void onVideoPlayReady();

        void onVideoPlayStart();

        void onVideoPlayPause();

        void onVideoPlayResume();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onDownloadTipsDialogShow();

        void onDownloadTipsDialogDismiss();
    }

    KsNativeAd(long posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    @Override
    public int getECPM() {
        return KsAds.ecpm(posId);
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage(KsAds.image(posId + index, 32, 18), 1280, 720));
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public String getVideoUrl() {
        return null;
    }

    public int getMaterialType() {
        return MATERIAL_TYPE_SINGLE_IMAGE;
    }

    public int getInteractionType() {
        return 2;
    }

    public String getAppIconUrl() {
        return KsAds.image(posId, 8, 8);
    }

    public String getAppName() {
        return "KS app " + posId;
    }

    public String getProductName() {
        return "KS product " + posId;
    }

    public String getAdDescription() {
        return "KS ad " + (index + 1) + " of position " + posId;
    }

    public String getActionDescription() {
        return "立即下载";
    }

    public String getAdSource() {
        return "快手联盟";
    }

    public String getAdSourceLogoUrl(int type) {
        return KsAds.image(posId, 4, 4);
    }

    public float getAppScore() {
        return 4.5f;
    }

    public String getAppVersion() {
        return "1.0";
    }

    public String getCorporationName() {
        return getAppName();
    }

    public String getAppPrivacyUrl() {
        return null;
    }

    public String getPermissionInfo() {
        return null;
    }

    public String getIntroductionInfoUrl() {
        return null;
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                                           AdInteractionListener listener) {
        registerViewForInteraction(container, clickViews, listener);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(view -> listener.onAdClicked(view, this));
            }
        }
        Runnable show = () -> {
            if (!shown) {
                shown = true;
                listener.onAdShow(this);
            }
        };
        if (container.isAttachedToWindow()) {
            KsAds.onMain(show);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    show.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}

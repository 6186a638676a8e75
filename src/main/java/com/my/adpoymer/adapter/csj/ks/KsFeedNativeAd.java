/*
 * Adapts a KsNativeAd into a self-rendered native ad for the mediation framework. The constructor
 * copies the ad's text, icon, rating, interaction type and image or video material into the
 * base-class fields, and sets the price under client bidding. registerView binds the host's click
 * views to the ad with mAdInteractionListener, fills the logo slot and puts the SDK video view
 * into the media slot. Show and click events reach the framework only after registerView has bound
 * the ad inside a FrameLayout.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.mediation.ad.IMediationDislikeCallback;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationViewBinder;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomNativeDislikeDialog;
import com.kwad.components.core.internal.api.KSAdVideoPlayConfigImpl;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手信息流自渲染
 */
public class KsFeedNativeAd extends MediationCustomNativeAd {
    private KsNativeAd mKsNativeAd;
    private Context mContext;

    public KsFeedNativeAd(Context context, KsNativeAd ksNativeAd, int fallbackPrice) {
        // The bidding check reads base-class state before any field of this object is set. Only a
        // negative eCPM falls back: -1 becomes fallbackPrice, while 0 stays 0.
        if (isClientBidding()) {
            double ecpm = ksNativeAd.getECPM();
            if (ecpm < 0) {
                ecpm = fallbackPrice;
            }
            LogUtil.log("ecpm:" + ecpm);
            setBiddingPrice(ecpm);
        }
        this.mKsNativeAd = ksNativeAd;
        this.mContext = context;
        setActionText(mKsNativeAd.getActionDescription());
        setDescription(mKsNativeAd.getAdDescription());
        setIconUrl(mKsNativeAd.getAppIconUrl());
        // The source is the app name, or the product name when that is empty, or an empty string
        // when both are empty.
        setSource(!TextUtils.isEmpty(mKsNativeAd.getAppName()) ? mKsNativeAd.getAppName() :
                !TextUtils.isEmpty(mKsNativeAd.getProductName()) ? mKsNativeAd.getProductName() : "");
        setTitle(mKsNativeAd.getAdSource());
        setExpressAd(false);
        setStarRating(mKsNativeAd.getAppScore());
        // SDK interaction type 1 maps to 4, 2 maps to 3, and every other value maps to -1.
        if (ksNativeAd.getInteractionType() == 1) {
            setInteractionType(4);
        } else if (ksNativeAd.getInteractionType() == 2) {
            setInteractionType(3);
        } else {
            setInteractionType(-1);
        }
        // 素材类型：1 视频，2 单图，3 组图
        if (ksNativeAd.getMaterialType() == 2) {
            // A single image is used only when the list's first entry is non-null; otherwise no
            // image mode or URL is set.
            if (ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty() && ksNativeAd.getImageList().get(0) != null) {
                setAdImageMode(3);
                KsImage image = ksNativeAd.getImageList().get(0);
                setImageUrl(image.getImageUrl());
                setImageHeight(image.getHeight());
                setImageWidth(image.getWidth());
            }
        } else if (ksNativeAd.getMaterialType() == 1) {
            // Video always gets mode 5, even when no cover is found; the cover falls back to the
            // first image in the list.
            setAdImageMode(5);
            KsImage coverImage = ksNativeAd.getVideoCoverImage();
            if (coverImage == null && ksNativeAd.getImageList() != null && !ksNativeAd.getImageList().isEmpty() && ksNativeAd.getImageList().get(0) != null) {
                coverImage = ksNativeAd.getImageList().get(0);
            }
            if (coverImage != null) {
                setImageUrl(coverImage.getImageUrl());
                setImageHeight(coverImage.getHeight());
                setImageWidth(coverImage.getWidth());
            }
        } else if (ksNativeAd.getMaterialType() == 3) {
            // The URL of every image in the list is collected; a null or empty list leaves the
            // image mode unset.
            if (ksNativeAd.getImageList() != null && ksNativeAd.getImageList().size() > 0) {
                setAdImageMode(4);
                List<String> imagelist = new ArrayList<>();
                for (KsImage image : ksNativeAd.getImageList()) {
                    imagelist.add(image.getImageUrl());
                }
                setImageList(imagelist);
            }

        } else {
            // Any material type other than 1, 2 or 3 gets mode -1.
            setAdImageMode(-1);
        }
        // All handlers of this listener are empty, so playback events are not forwarded to the
        // framework.
        mKsNativeAd.setVideoPlayListener(mVideoPlayListener);
    }

    public KsNativeAd.VideoPlayListener mVideoPlayListener = new KsNativeAd.VideoPlayListener() {
        @Override
        public void onVideoPlayStart() {
        }

        @Override
        public void onVideoPlayError(int code, int extra) {

        }

        @Override
        public void onVideoPlayPause() {

        }

        @Override
        public void onVideoPlayComplete() {

        }
        @Override
        public void onVideoPlayReady() {

        }
        @Override
        public void onVideoPlayResume() {

        }
    };
    /**
     * Registered only in registerView; it forwards clicks and exposures to the framework.
     */
    public KsNativeAd.AdInteractionListener mAdInteractionListener = new KsNativeAd.AdInteractionListener() {

        @Override
        public void onAdClicked(View view, KsNativeAd ad) {
            LogUtil.log("onADClicked");
            callAdClick();
        }

        @Override
        public void onAdShow(KsNativeAd ad) {
            LogUtil.log("onADExposed");
            callAdShow();
            // A new dislike dialog callback is installed on every exposure; its dialog and its
            // dislikeClick do nothing.
            setDislikeDialogCallBack(new MediationCustomNativeDislikeDialog() {

                @Override
                public MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> map) {

                    return new MediationAdDislike() {
                        @Override
                        public void setDislikeCallback(IMediationDislikeCallback iMediationDislikeCallback) {

                        }

                        @Override
                        public void showDislikeDialog() {

                        }

                    };
                }

                @Override
                public void dislikeClick(String filterWord, Map<String, Object> extra) {

                }
            });
        }

        @Override
        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
            return false;
        }

        @Override
        public void onDownloadTipsDialogShow() {

        }

        @Override
        public void onDownloadTipsDialogDismiss() {
        }


    };

    /**
     * Reports a dislike for every ad, whatever the ad's material.
     */
    @Override
    public boolean hasDislike() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void registerView(Activity activity, ViewGroup viewGroup, List<View> clickViews, List<View> creativeViews, List<View> landingViews, MediationViewBinder mediationViewBinder) {
        super.registerView(activity, viewGroup, clickViews, creativeViews, landingViews, mediationViewBinder);
        // Creative views are appended to the caller's click-view list, so both kinds register as
        // clickable; when either list is null, nothing is merged.
        if (clickViews != null && creativeViews != null) {
            clickViews.addAll(creativeViews);
        }
        // Only a FrameLayout container gets any binding; for any other container, the ad is never
        // registered and no show or click events arrive.
        if (viewGroup instanceof FrameLayout) {
            if (mKsNativeAd != null) {
                mKsNativeAd.registerViewForInteraction(viewGroup, clickViews, mAdInteractionListener); //设置广告可点击按钮或区域
            }
            //广告Adlogo 设置
            if (mKsNativeAd != null && mKsNativeAd.getAdSourceLogoUrl(1) != null) {
                // The logo is filled only when the ad has a source logo URL for argument 1, and
                // only if the binder's logo id is found in the container.
                View logoView = viewGroup.findViewById(mediationViewBinder.logoLayoutId);
                if (logoView != null) {
                    logoView.setVisibility(View.VISIBLE);
                    if (logoView instanceof ViewGroup) {
                        // A container slot is cleared and given a new ImageView that fills it (-1
                        // is MATCH_PARENT); the drawable arrives later from the loader, and a load
                        // error leaves the slot blank.
                        final ViewGroup logoGroup = ((ViewGroup) logoView);
                        logoGroup.removeAllViews();
                        final ImageView logo = new ImageView(mContext);
                        ImageLoader.getInstance().load(mKsNativeAd.getAdSourceLogoUrl(1), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onLoaded(Drawable drawable) {
                                logo.setImageDrawable(drawable);
                            }
                        });
                        logo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        logoGroup.addView(logo, -1, -1);
                    } else if (logoView instanceof ImageView) {
                        // An ImageView slot gets the drawable directly once it loads.
                        ImageLoader.getInstance().load(mKsNativeAd.getAdSourceLogoUrl(1), new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onError(Exception e) {
                            }

                            @Override
                            public void onLoaded(Drawable drawable) {
                                ((ImageView) logoView).setImageDrawable(drawable);
                            }
                        });
                        ((ImageView) logoView).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    }
                }

            }
            // If custom video is on but the ad has no video URL, the code falls through and the
            // SDK player is used as usual.
            if (isUseCustomVideo()) {
                //当前广告是视频广告，且允许上报自定义视频播放进度，则不使用以下默认播放器播放广告视频。
                if (mKsNativeAd != null && !TextUtils.isEmpty(mKsNativeAd.getVideoUrl())) {
                    return;
                }
            }
            // The media slot is looked up by the binder's media id; if it is missing, no video is
            // placed.
            FrameLayout MediaView = viewGroup.findViewById(mediationViewBinder.mediaViewId);
            if (mKsNativeAd != null && MediaView != null) {
                KSAdVideoPlayConfigImpl videoPlayConfig = new KSAdVideoPlayConfigImpl();
                videoPlayConfig.setVideoSoundEnable(true);//控制视频是否有声播放
                // Sound is enabled; when the SDK returns no video view, the method returns and
                // leaves the media slot untouched.
                View videoView = mKsNativeAd.getVideoView(mContext, videoPlayConfig);
                if (videoView == null) {
                    return;
                }
                // An Android View can have only one parent, so the video view is detached from any
                // earlier parent before it is added here.
                removeSelfFromParent(videoView);
                // The slot is cleared so that only this video view, which fills the slot, remains.
                MediaView.removeAllViews();
                MediaView.addView(videoView,-1,-1);
            }
        }
    }

    @Override
    public String getVideoUrl() {
        return "video url";
    }

    @Override
    public TTFeedAd.CustomizeVideo getNativeCustomVideoReporter() {
        // The reporter returns a null video URL, and each report method only writes its own name
        // to the log under the tag "yyy".
        return new TTFeedAd.CustomizeVideo() {
            @Override
            public String getVideoUrl() {
                return null;
            }

            @Override
            public void reportVideoStart() {
                Log.i("yyy", "reportVideoStart");
            }

            @Override
            public void reportVideoContinue(long l) {
                Log.i("yyy", "reportVideoContinue");
            }

            @Override
            public void reportVideoPause(long l) {
                Log.i("yyy", "reportVideoPause");
            }

            @Override
            public void reportVideoBreak(long l) {
                Log.i("yyy", "reportVideoBreak");
            }

            @Override
            public void reportVideoError(long l, int i, int i1) {
                Log.i("yyy", "reportVideoError");
            }

            @Override
            public void reportVideoAutoStart() {
                Log.i("yyy", "reportVideoAutoStart");
            }

            @Override
            public void reportVideoStartError(int i, int i1) {
                Log.i("yyy", "reportVideoStartError");
            }

            @Override
            public void reportVideoFinish() {
                Log.i("yyy", "reportVideoFinish");
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * 安全地从父布局中移除自己
     *
     * @param view 广告View
     */
    public void removeSelfFromParent(View view) {
        // A null view or a view without a parent is left as it is; only a ViewGroup parent is
        // asked to remove the view, and any exception is printed rather than thrown.
        if (null == view) return;
        try {
            ViewParent parent = view.getParent();
            if (null == parent) return;
            if (parent instanceof ViewGroup) ((ViewGroup) parent).removeView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

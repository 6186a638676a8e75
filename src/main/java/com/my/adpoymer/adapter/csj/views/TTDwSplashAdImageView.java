/*
 * Builds a horizontal native splash ad view and runs it from load to close for three ad sources,
 * chosen by the suffix string: "zxr" (NativeUnifiedADData), "kuaishouzxr" (KsNativeAd) and
 * "qumengzxr" (IMultiAdObject). The constructor inflates the layout, fills the title, description
 * and image URLs from the creative, and wires the close button. loadBitmap must then be called
 * with the container. It arms an auto-close message and loads the main picture; once the picture
 * arrives it adds the view and binds clicks and exposure to the source SDK. Both the close button
 * and the auto-close message end in close(), which reports onAdClose to the SpreadListener, either
 * at once or after dresp milliseconds through the shared handler.
 */
package com.my.adpoymer.adapter.csj.views;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.config.AdConfig;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.view.AdLogoHelper;
import com.my.adpoymer.view.BaseSplashView;
import com.my.adpoymer.view.fall.FallingView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.ArrayList;
import java.util.List;

public class TTDwSplashAdImageView extends BaseSplashView {
    private SpreadListener listener;
    private View view;
    private ImageView img, logoImg, top_icon;//广告图片、logo、顶部图标
    private TextView mTitle, mDesc;//广告标题、广告文字描述
    private MediaView media_splash_img_pic;//视频view
    private String logoUrl;//广告logo地址
    private TextView customShapeTextView;//下载文字按钮
    private NativeAdContainer nativeAdContainer;
    private ViewGroup viewGroup;
    private int recLen = 5;
    /**
     * Main picture URL, set per source in the constructor and loaded by loadBitmap. It keeps its
     * initial value when the creative is null or the suffix matches none of the three sources.
     */
    private String mImageUrl = "";
    private TextView closeBt;//关闭按钮
    /**
     * Set by close() and checked by the handler, so the timed auto-close does nothing once the ad
     * has already been closed.
     */
    private boolean isClosed = false;
    private boolean mCanShake = false;//是否摇一摇
    private RelativeLayout rel_open;//摇一摇包裹的条
    private FrameLayout frame_shake;//摇一摇包裹包裹
    private FrameLayout my_frame_shake;//摇一摇包裹包裹
    private FallingView fallingView;//下雨雪容器view
    private ImageView my_img_shake;//摇一摇动画view
    private AnimationDrawable animationDrawable;//摇一摇动画资源

    public TTDwSplashAdImageView(Context context, AdModel.SlotConfig bean, String suffix, Object mCreative, boolean canShake, SpreadListener listener) {
        this.context = context;
        this.suffix = suffix;
        this.listener = listener;
        this.mCreative = mCreative;
        this.mBean = bean;
        view = LayoutInflater.from(context).inflate(R.layout.my_splash_dw_horizontal, null);
        rel_open = view.findViewById(R.id.rel_open);
        img = view.findViewById(R.id.my_img_pic);
        mTitle = view.findViewById(R.id.my_txt_title);
        mDesc = view.findViewById(R.id.my_txt_des);
        logoImg = view.findViewById(R.id.my_img_logo);
        nativeAdContainer = view.findViewById(R.id.my_native_ad_container);
        media_splash_img_pic = view.findViewById(R.id.media_splash_img_pic);
        top_icon = view.findViewById(R.id.top_icon);
        customShapeTextView = view.findViewById(R.id.tv_custom);
        closeBt = view.findViewById(R.id.my_txt_close);
        mCanShake = canShake;
        frame_shake = view.findViewById(R.id.frame_shake);
        my_img_shake = view.findViewById(R.id.my_img_shake);
        my_frame_shake = view.findViewById(R.id.my_frame_shake);
        fallingView = view.findViewById(R.id.falling);
        Stayvige(this.context, mBean.getWidth(), mBean.getHeight());
        initSixView(view);
        if (mCreative != null) {
            // suffix is compared without a null check, so it must not be null. mCreative is cast
            // to the type that matches the suffix, and a mismatched creative throws
            // ClassCastException here.
            if (this.suffix.equals("zxr")) {
                NativeUnifiedADData data = (NativeUnifiedADData) mCreative;
                mTitle.setText(data.getTitle());
                mDesc.setText(data.getDesc());
                logoUrl = data.getIconUrl();
                mImageUrl = data.getImgUrl();
            } else if (this.suffix.equals("kuaishouzxr")) {
                KsNativeAd nativeAd = (KsNativeAd) mCreative;
                // Uses the first image in the list. When the list is null or empty it falls back
                // to the app icon URL, which is also used as the logo.
                mImageUrl = nativeAd.getImageList() != null && nativeAd.getImageList().size() > 0 ? nativeAd.getImageList().get(0).getImageUrl() : nativeAd.getAppIconUrl();
                mTitle.setText(nativeAd.getActionDescription());
                mDesc.setText(nativeAd.getAdDescription());
                logoUrl = nativeAd.getAppIconUrl();
                if (mCanShake) {
                    frame_shake.setVisibility(View.VISIBLE);
                    my_img_shake.setVisibility(View.VISIBLE);
                    my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                    // The cast requires the shake resource to inflate to an AnimationDrawable. The
                    // frame animation starts right away, before the view is attached to any
                    // container.
                    animationDrawable = (AnimationDrawable) my_img_shake.getDrawable();
                    animationDrawable.start();
                }
            } else if (this.suffix.equals("qumengzxr")) {
                IMultiAdObject nativeAd = (IMultiAdObject) mCreative;
                // Same fallback pattern as above: the first image URL, or getQMLogo() when the
                // list is null or empty.
                mImageUrl = nativeAd.getImageUrls() != null && nativeAd.getImageUrls().size() > 0 ? nativeAd.getImageUrls().get(0) : nativeAd.getQMLogo();
                mTitle.setText(nativeAd.getTitle());
                mDesc.setText(nativeAd.getDesc());
                logoUrl = nativeAd.getAppLogoUrl();
                // Only the frames are made visible here. The twist view that fills my_frame_shake
                // is added later in loadBitmap, and only if the SDK supplies one.
                if (mCanShake) {
                    frame_shake.setVisibility(View.VISIBLE);
                    my_frame_shake.setVisibility(View.VISIBLE);
                }
            }
        }
        // The close button gets a listener only when canSk is set or screen recording is detected.
        // Otherwise tapping it does nothing and only the timed message closes the ad.
        if (canSk || isScreenRecordingActive(this.context)) {
            closeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }

        //加载logo图标
        AdLogoHelper.show(this.context, this.suffix, logoImg);
        // Loads the source's app icon into the top icon. With no creative, logoUrl is still null
        // at this point.
        LoadImage(logoUrl, top_icon);

    }

    /**
     * 关闭
     */
    private void close() {
        // Marks the ad closed first, so a later auto-close message is ignored. It then reports
        // onAdClose and, for NativeUnifiedADData only, destroys the creative. With dresp of 300,
        // the task runs 300 ms later on the handler; with 0 or less it runs at once on the calling
        // thread. Exceptions are printed, never thrown.
        try {
            isClosed = true;
            Runnable closeTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        listener.onAdClose("");
                        if (suffix.equals("zxr"))
                            ((NativeUnifiedADData) mCreative).destroy();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
            };
            if (dresp > 0)
                handler.postDelayed(closeTask, dresp);
            else
                closeTask.run();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 图片加载复用
     *
     * @param mImageUrl
     * @param imageView
     */
    public void LoadImage(String mImageUrl, ImageView imageView) {
        // Only a non-null drawable replaces the image. Load errors are ignored, so the view keeps
        // whatever it showed before.
        ImageLoader.getInstance().load(mImageUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                if (drawable != null)
                    imageView.setImageDrawable(drawable);
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * creates this view. It runs both the delayed close task and the auto-close message.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1255 is the message loadBitmap sends. It closes the ad only if nothing has closed it
            // yet.
            if (msg.what == 1255) {
                if (!isClosed)
                    close();
            }
        }
    };

    public void loadBitmap(ViewGroup splashContainer) {
        // Armed before the image loads, so the ad closes after AdConfig.splashDelay even if the
        // image callback never arrives.
        handler.sendEmptyMessageDelayed(1255, AdConfig.splashDelay);
        viewGroup = splashContainer;
        final int[] widthAndHeight = ScreenUtil.getScreenSize(context);
        ImageLoader.getInstance().load(mImageUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                // The context must be an Activity here, because it is used to post addView to the
                // UI thread.
                Activity activity = (Activity) context;
                RelativeLayout.LayoutParams ImageParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                // Image width is the screen width less 110 dp, and the height keeps a 16:9 ratio
                // using integer division. On a 1080 px wide screen where 110 dp is 330 px, the
                // width is 750 and the height is 750 * 9 / 16 = 421. The media view is given the
                // same params.
                ImageParams.width = widthAndHeight[0] - DensityUtil.dp2px(context, 110);
                ImageParams.height = (widthAndHeight[0] - DensityUtil.dp2px(context, 110)) * 9 / 16;
                img.setLayoutParams(ImageParams);
                media_splash_img_pic.setLayoutParams(ImageParams);
                img.setImageDrawable(drawable);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The splash view joins the container only after the image has loaded.
                            // A failure here is logged, not reported to the listener.
                            viewGroup.addView(view);
                        } catch (Exception e) {
                            LogUtil.error("loadbitmap addView splashimg exception " + e);
                        }
                    }
                });
                if (suffix.equals("zxr")) {
                    NativeUnifiedADData data = (NativeUnifiedADData) mCreative;
                    List<View> clickableViews = new ArrayList<>();
                    // With cansc, the picture, both texts and the rel_open bar also become
                    // clickable. The custom download text is clickable in every case, and the same
                    // list is built for each source.
                    if (cansc) {
                        clickableViews.add(img);
                        clickableViews.add(mDesc);
                        clickableViews.add(mTitle);
                        clickableViews.add(rel_open);
                    }
                    clickableViews.add(customShapeTextView);
                    data.bindAdToView(context, nativeAdContainer, null, clickableViews);
                    // Exposure is forwarded as onAdDisplay with display info built from openfre
                    // and cansc. A click calls onAdClick and sets hasclickad.
                    data.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            listener.onAdDisplay(DensityUtil.buildDisplayInfo(1, openfre, cansc));
                        }

                        @Override
                        public void onADStatusChanged() {

                        }

                        @Override
                        public void onADClicked() {
                            listener.onAdClick();
                            hasclickad = true;
                        }

                        @Override
                        public void onADError(AdError error) {
                            listener.onAdFailed(error.getErrorMsg());
                        }
                    });
                    if (data.getAdPatternType() == 2) {// 视频广告
                        media_splash_img_pic.setVisibility(View.VISIBLE);
                        // The picture becomes INVISIBLE rather than GONE, so it keeps its layout
                        // space while the media view shows the video.
                        img.setVisibility(View.INVISIBLE);
                        // The video plays muted both inline and on the detail page.
                        VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true)
                                .setAutoPlayPolicy(0)
                                .setDetailPageMuted(true).build();

                        data.bindMediaView(media_splash_img_pic, option, new NativeADMediaListener() {

                            @Override
                            public void onVideoCompleted() {
                            }

                            @Override
                            public void onVideoInit() {
                            }

                            @Override
                            public void onVideoStart() {
                            }

                            @Override
                            public void onVideoError(AdError error) {
                                // Video errors are reported with a fixed code string, regardless
                                // of the SDK error passed in.
                                listener.onAdFailed("8506");
                            }

                            @Override
                            public void onVideoClicked() {

                            }

                            @Override
                            public void onVideoLoading() {

                            }

                            @Override
                            public void onVideoReady() {

                            }

                            @Override
                            public void onVideoLoaded(int videoDuration) {
                            }

                            @Override
                            public void onVideoResume() {
                            }

                            @Override
                            public void onVideoPause() {
                            }

                            @Override
                            public void onVideoStop() {
                            }
                        });
                    }
                } else if (suffix.equals("kuaishouzxr")) {
                    KsNativeAd nativeAd = (KsNativeAd) mCreative;
                    List<View> clickableViews = new ArrayList<>();
                    if (cansc) {
                        clickableViews.add(img);
                        clickableViews.add(mDesc);
                        clickableViews.add(mTitle);
                        clickableViews.add(rel_open);
                    }
                    clickableViews.add(customShapeTextView);
                    // Registers the container and clickable views with KsNativeAd. onAdShow and
                    // onAdClicked map to the same listener calls as the other sources.
                    nativeAd.registerViewForInteraction(nativeAdContainer, clickableViews, new KsNativeAd.AdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                            listener.onAdClick();
                            hasclickad = true;
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAd) {
                            listener.onAdDisplay(DensityUtil.buildDisplayInfo(1, openfre, cansc));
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
                    });
                } else if (suffix.equals("qumengzxr")) {
                    // 素材类型4、9为视频
                    if (((IMultiAdObject) mCreative).getMaterialType() == 4 ||
                            ((IMultiAdObject) mCreative).getMaterialType() == 9) {
                        // For video material, the SDK's video view replaces any earlier child of
                        // the media view and the picture is set GONE. Clearing the children first
                        // keeps a repeated load from stacking a second video view.
                        View mVideoView = ((IMultiAdObject) mCreative).getVideoView(context);
                        media_splash_img_pic.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        media_splash_img_pic.removeAllViews();
                        media_splash_img_pic.addView(mVideoView);

                    } else {
                        // Any other material type shows the still picture and hides the media view
                        // entirely.
                        media_splash_img_pic.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    // getTwistView may return null, so it is added only when present. It goes into
                    // my_frame_shake, which the constructor makes visible only when shaking is
                    // enabled.
                    View mTwistView = ((IMultiAdObject) mCreative).getTwistView(context);
                    if (mTwistView != null) {
                        my_frame_shake.addView(mTwistView);
                    }
                    List<View> clickableViews = new ArrayList<>();
                    if (cansc) {
                        clickableViews.add(img);
                        clickableViews.add(mDesc);
                        clickableViews.add(mTitle);
                        clickableViews.add(rel_open);
                    }
                    clickableViews.add(customShapeTextView);
                    ((IMultiAdObject) mCreative).bindEvent(nativeAdContainer, clickableViews, new IMultiAdObject.ADEventListener() {
                        @Override
                        public void onADExposed() {
                            listener.onAdDisplay(DensityUtil.buildDisplayInfo(1, openfre, cansc));
                        }

                        @Override
                        public void onAdClick() {
                            listener.onAdClick();
                            hasclickad = true;
                        }

                        @Override
                        public void onAdFailed(String errorCode) {

                        }
                    });

                }
                // Both calls run after binding on every successful load, whichever suffix matched,
                // including one that matched none. The falling view comes from the layout inflated
                // in the constructor.
                initsixElemt();
                ShowFallView(context, fallingView);
            }

            @Override
            public void onError(Exception e) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdFailed("8502");
                    }
                });
            }
        });
    }

}

/*
 * Builds a full-screen popup interstitial from a native ad object of one of three SDK types,
 * chosen by the suffix string. The constructor stores its arguments and calls loadAd, which
 * inflates the layout, fills the title and description, and records the image and icon URLs.
 * Nothing is shown until show() runs on the UI thread. show() sizes the container, creates and
 * displays the PopupWindow, then starts loading the main image and the icon. When the main image
 * arrives, its callback sizes the picture and registers clicks and exposure with the ad object,
 * forwarding display, click, dismiss and failure events to the InsertListener.
 */
package com.my.adpoymer.adapter.csj.views.intersitial;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.interfaces.InsertListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.view.AdLogoHelper;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.view.BaseSplashView;
import com.my.adpoymer.view.fall.FallingView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.ArrayList;
import java.util.List;

public class TTBlueInsertAdView extends BaseSplashView {
    private View view;
    private RelativeLayout rel_open;
    private TextView mTitle, mDesc,my_btn_open;
    private ImageView img, my_img_shake, logoImg, my_insert_icon;
    /**
     * Created only inside show(), so it is null until then; close() and onDismiss() check for that
     * before dismissing.
     */
    private PopupWindow pWindow;
    /**
     * mImgUrl keeps its empty default and logoUrl stays null when mCreative is null or the suffix
     * matches none of the three branches; show() loads both as they are.
     */
    private String mImgUrl = "", logoUrl;
    private NativeAdContainer nativeAdContainer;
    private MediaView media_splash_img_pic;
    private ImageView closeBt;
    private Activity activity;
    private InsertListener listener;
    private AnimationDrawable animationDrawable;
    private FallingView fallingView;
    private FrameLayout frame_shake, my_frame_shake;
    /**
     * Set only from the constructor's shake argument, and read only by the "kuaishouzxr" and
     * "qumengzxr" branches of loadAd.
     */
    private boolean mCanShake = false;

    /**
     * context must be an Activity: it is cast below, and show() needs that activity for
     * runOnUiThread and for the decor view the popup is anchored to.
     */
    public TTBlueInsertAdView(Context context, AdModel.SlotConfig mBean, String suffix,
                              int shake, Object adObject, InsertListener listener) {
        this.context = context;
        this.suffix = suffix;
        this.listener = listener;
        this.mCreative = adObject;
        this.mBean = mBean;
        this.activity = (Activity) this.context;

        // For example, shake 7 gives true; 0 or any other value gives false.
        if (shake == 7) {
            mCanShake = true;
        } else {
            mCanShake = false;
        }

        // Runs last because it reads the inherited fields assigned above. It only builds and fills
        // the views; displaying them is left to show().
        loadAd();

    }


    /**
     * 关闭广告
     */
    private void close() {
        try {
            // The listener is told first; the dismiss is skipped if show() never ran. Exceptions
            // from either call are caught and printed, so close() never throws.
            listener.onAdDismiss("");
            if (pWindow != null) {
                pWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载广告
     */
    private void loadAd() {
        // Inflated with no parent because show() later hands this view to the PopupWindow as its
        // whole content.
        view = LayoutInflater.from(context).inflate(R.layout.my_insert_blue_btn, null);
        rel_open = view.findViewById(R.id.rel_open);
        img = view.findViewById(R.id.my_img_pic);
        mTitle = view.findViewById(R.id.my_txt_title);
        mDesc = view.findViewById(R.id.my_txt_des);
        logoImg = view.findViewById(R.id.my_img_logo);
        my_btn_open = view.findViewById(R.id.my_btn_open);
        nativeAdContainer = view.findViewById(R.id.my_native_ad_container);
        media_splash_img_pic = view.findViewById(R.id.media_splash_img_pic);
        closeBt = view.findViewById(R.id.my_txt_close);
        my_insert_icon = view.findViewById(R.id.my_insert_icon);
        fallingView = view.findViewById(R.id.falling);
        frame_shake = view.findViewById(R.id.frame_shake);
        my_img_shake = view.findViewById(R.id.my_img_shake);
        my_frame_shake = view.findViewById(R.id.my_frame_shake);
        // These calls run before any creative field is read. They receive the slot config's stay
        // mode and value, and then the inflated view together with the creative.
        Stayvige(context, mBean.getStayMode(), mBean.getStayValue());
        intitInsertSixElemt(view, mCreative);

        // Each branch casts mCreative to the type that matches the suffix, so a mismatched pair
        // throws ClassCastException. With a null creative the text views keep their layout
        // defaults.
        if (mCreative != null) {
            if (suffix.equals("zxr")) {
                NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) mCreative;
                mTitle.setText(nativeUnifiedADData.getTitle());
                mDesc.setText(nativeUnifiedADData.getDesc());
                // Only the text is set here; the two URLs are kept for show(), which starts
                // loading them after the popup is up.
                mImgUrl = nativeUnifiedADData.getImgUrl();
                logoUrl = nativeUnifiedADData.getIconUrl();
            } else if (suffix.equals("kuaishouzxr")) {
                KsNativeAd nativeExpressAd = (KsNativeAd) mCreative;
                // The first listed image is preferred. When the list is null or empty, the app
                // icon URL is used instead, so the same icon can serve as both main picture and
                // logo.
                if (nativeExpressAd.getImageList() != null && nativeExpressAd.getImageList().size() > 0) {
                    mImgUrl = nativeExpressAd.getImageList().get(0).getImageUrl();
                } else {
                    mImgUrl = nativeExpressAd.getAppIconUrl();
                }
                mTitle.setText(nativeExpressAd.getActionDescription());
                mDesc.setText(nativeExpressAd.getAdDescription());
                logoUrl = nativeExpressAd.getAppIconUrl();
                // For this ad type the shake hint is the frame animation played in my_img_shake,
                // and my_frame_shake stays hidden.
                if(mCanShake) {
                    frame_shake.setVisibility(View.VISIBLE);
                    my_img_shake.setVisibility(View.VISIBLE);
                    my_frame_shake.setVisibility(View.GONE);
                    my_img_shake.setImageResource(R.drawable.mob_anim_shake);
                    animationDrawable = (AnimationDrawable) my_img_shake.getDrawable(); //得到帧动画对象
                    animationDrawable.start(); //开始播放

                }
            } else if (suffix.equals("qumengzxr")) {
                IMultiAdObject iMultiAdObject = (IMultiAdObject) mCreative;
                if (iMultiAdObject.getImageUrls() != null && iMultiAdObject.getImageUrls().size() > 0) {
                    mImgUrl = iMultiAdObject.getImageUrls().get(0);
                } else {
                    mImgUrl = iMultiAdObject.getAppLogoUrl();
                }
                mTitle.setText(iMultiAdObject.getTitle());
                mDesc.setText(iMultiAdObject.getDesc());
                logoUrl = iMultiAdObject.getAppLogoUrl();
                // For this ad type the shake area is my_frame_shake instead; the image callback
                // later fills it with the creative's twist view, if it supplies one.
                if(mCanShake) {
                    frame_shake.setVisibility(View.VISIBLE);
                    my_frame_shake.setVisibility(View.VISIBLE);
                    my_img_shake.setVisibility(View.GONE);
                }
            }
        }

        /**关闭**/
        if (canSk||isScreenRecordingActive(context)) {
            closeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
        //广告标识
        AdLogoHelper.setLogo(context, suffix, logoImg);
    }


    /**
     * 加载图片
     *
     * @param url
     */
    private void loadBitmap(String url) {
        // Read when loadBitmap is called and captured by the callback, which uses only the width.
        int[] size = ScreenUtil.getScreenSize(context);
        ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onError(Exception e) {
                // An image failure is reported as "8502", and the popup stays on screen. Nothing
                // gets bound to the ad in this case, because binding happens only in onLoaded.
                listener.onAdFailed("8502");
            }

            @Override
            public void onLoaded(Drawable drawable) {
                // 图片宽为屏幕宽的90%，高按16:9计算
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
                // For a 1080-pixel-wide screen: width = (int)(972.0) = 972, height = (int)(1080 *
                // 0.9 * 9 / 16) = (int)546.75 = 546.
                linearParams.width = (int) (size[0] * 0.9);
                linearParams.height = (int) (size[0] * 0.9 * 9 / 16);
                img.setLayoutParams(linearParams);
                // The same LayoutParams object is assigned to both views, so the video area takes
                // exactly the picture's size.
                media_splash_img_pic.setLayoutParams(linearParams);
                img.setImageDrawable(drawable);
                if (suffix.equals("zxr")) {
                    // All three branches register the same five views as clickable: picture,
                    // description, title, open button and its row.
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(img);
                    clickableViews.add(mDesc);
                    clickableViews.add(mTitle);
                    clickableViews.add(my_btn_open);
                    clickableViews.add(rel_open);
                    ((NativeUnifiedADData) mCreative).bindAdToView(context, nativeAdContainer, null, clickableViews);
                    ((NativeUnifiedADData) mCreative).setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            // Exposure is reported through the listener with info built from
                            // openfre and cansc; the other two ad types do the same.
                            listener.onAdDisplay(DensityUtil.buildAdDisplayInfo(1, openfre, cansc));
                        }

                        @Override
                        public void onADClicked() {
                            try {
                                listener.onAdClick("");
                                // A click both notifies the listener and closes the popup. The try
                                // block keeps a failing listener or dismiss from escaping into the
                                // SDK callback.
                                pWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onADError(AdError adError) {
                            listener.onAdFailed(adError.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });
                    // For video ads the picture is made INVISIBLE, not GONE, so it keeps its space
                    // beside the media view. The video autoplays muted under the WIFI policy, and
                    // its detail page is muted too.
                    if (((NativeUnifiedADData) mCreative).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                        media_splash_img_pic.setVisibility(View.VISIBLE);
                        img.setVisibility(View.INVISIBLE);
                        VideoOption videoOption =
                                new VideoOption.Builder()
                                        .setAutoPlayMuted(true)
                                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                                        .setDetailPageMuted(true)
                                        .build();
                        ((NativeUnifiedADData) mCreative).bindMediaView(media_splash_img_pic, videoOption, new NativeADMediaListener() {
                            @Override
                            public void onVideoInit() {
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
                            public void onVideoStart() {
                            }

                            @Override
                            public void onVideoPause() {
                            }

                            @Override
                            public void onVideoResume() {
                            }

                            @Override
                            public void onVideoCompleted() {
                            }

                            @Override
                            public void onVideoClicked() {

                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                // Video errors use the same "8502" code as a failed image load, so
                                // the listener cannot tell the two apart.
                                listener.onAdFailed("8502");
                            }

                            @Override
                            public void onVideoStop() {
                            }
                        });
                    }
                } else if (suffix.equals("kuaishouzxr")) {
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(img);
                    clickableViews.add(mDesc);
                    clickableViews.add(mTitle);
                    clickableViews.add(my_btn_open);
                    clickableViews.add(rel_open);
                    ((KsNativeAd) mCreative).registerViewForInteraction(nativeAdContainer, clickableViews, new KsNativeAd.AdInteractionListener() {

                        @Override
                        public void onDownloadTipsDialogDismiss() {
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {
                        }

                        @Override
                        public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                            return false;
                        }

                        @Override
                        public void onAdClicked(View v, KsNativeAd ad) {
                            try {
                                listener.onAdClick("");
                                pWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShow(KsNativeAd ad) {
                            listener.onAdDisplay(DensityUtil.buildAdDisplayInfo(1, openfre, cansc));
                        }
                    });
                } else if (suffix.equals("qumengzxr")) {
                    // 素材类型 4 和 9 为视频
                    if (((IMultiAdObject) mCreative).getMaterialType() == 4 || ((IMultiAdObject) mCreative).getMaterialType() == 9) {
                        // Material types 4 and 9 show the creative's own video view.
                        // removeAllViews runs first so that a repeated load replaces the old view
                        // instead of stacking a second one.
                        View videoView = ((IMultiAdObject) mCreative).getVideoView(context);
                        media_splash_img_pic.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        media_splash_img_pic.removeAllViews();
                        media_splash_img_pic.addView(videoView);
                    } else {
                        // Other material types keep the static picture and hide the video
                        // container.
                        media_splash_img_pic.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }

                    View twistView = ((IMultiAdObject) mCreative).getTwistView(context);
                    // The twist view is added only when the creative returns one; it goes into the
                    // frame that loadAd made visible when shaking is enabled.
                    if(twistView != null) {
                        my_frame_shake.addView(twistView);
                    }

                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(img);
                    clickableViews.add(mDesc);
                    clickableViews.add(mTitle);
                    clickableViews.add(my_btn_open);
                    clickableViews.add(rel_open);
                    ((IMultiAdObject) mCreative).bindEvent(nativeAdContainer, clickableViews, new IMultiAdObject.ADEventListener() {
                        @Override
                        public void onAdClick() {
                            listener.onAdClick("");
                            pWindow.dismiss();
                        }

                        // Failures reported through this event listener are ignored, and the popup
                        // stays open.
                        @Override
                        public void onAdFailed(String error) {

                        }

                        @Override
                        public void onADExposed() {
                            listener.onAdDisplay(DensityUtil.buildAdDisplayInfo(1, openfre, cansc));
                        }
                    });
                }
                // Called for any suffix once the image has loaded, including one that matched no
                // branch, and always after the binding above.
                ShowFallView(context, fallingView);
            }
        });
    }



    /**
     * Loads url into the given view; errors are ignored and a null drawable is skipped, so the
     * view keeps whatever image the layout gave it.
     */
    public void LoadImage(String url, ImageView iconImg) {
        ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onLoaded(Drawable drawable) {
                if (drawable != null) {
                    iconImg.setImageDrawable(drawable);
                }
            }
        });
    }

    /**
     * Unlike close(), this only removes the popup and does not send onAdDismiss to the listener.
     */
    public void onDismiss() {
        try {
            if (pWindow != null) {
                pWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The work is posted to the UI thread in this order: size the container, create and show the
     * popup, then load images. That order means pWindow already exists when the image callback
     * wires click handlers that dismiss it.
     */
    public void show() {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int[] size = ScreenUtil.getScreenSize(context);
                    // 广告容器宽为屏幕宽的90%，高为屏幕高的80%
                    FrameLayout.LayoutParams linearParams1 = (FrameLayout.LayoutParams) nativeAdContainer.getLayoutParams();
                    linearParams1.width = (int) (size[0] * 0.9);
                    // The container is 90% of the screen width and 80% of its height: on a 1080 ×
                    // 2340 screen that is 972 × 1872.
                    linearParams1.height = (int) (size[1] * 0.8);
                    // -1 is MATCH_PARENT for both sides, so the popup covers the screen; true
                    // makes it focusable.
                    pWindow = new PopupWindow(view, -1, -1, true);
                    // The popup is shown only while the activity is alive and has a window. The
                    // image loads below still start either way.
                    if (activity.getWindow() != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        pWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                    loadBitmap(mImgUrl);
                    LoadImage(logoUrl,my_insert_icon);

                }
            });
        } catch (Exception e) {
            // This catch covers only posting the Runnable; run() executes later on the UI thread,
            // outside this block.
            e.printStackTrace();
        }
    }
}

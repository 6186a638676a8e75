/*
 * Builds a full-screen popup interstitial from a native ad creative, with the suffix string
 * choosing how it is read: "zxr" as NativeUnifiedADData, "kuaishouzxr" as KsNativeAd and
 * "qumengzxr" as IMultiAdObject. The constructor inflates the layout and takes title, description,
 * image URL and icon URL from the creative. show() then sizes the container, opens the PopupWindow
 * over the activity and starts image loading. Once the main image arrives, loadBitmap binds the
 * creative's exposure and click callbacks, which report to the InsertListener along with failures
 * and dismissal.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.interfaces.InsertListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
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

public class TTBlueCircleInsertAdView extends BaseSplashView {

    private FrameLayout frame_shake,my_frame_shake;
    private ImageView img,my_insert_icon, closeBt, logoImg, my_img_shake;
    private TextView my_btn_open, mTitle, mDesc;
    private NativeAdContainer nativeAdContainer;
    /**
     * Stays null until show() runs; close() and onDismiss() check for null before dismissing it.
     */
    private android.widget.PopupWindow pWindow;
    private RelativeLayout rel_open;
    private MediaView media_splash_img_pic;
    private View view;
    private FallingView fallingView;
    /**
     * Keeps its empty start value when mCreative is null or the suffix matches none of the three
     * branches in loadAd.
     */
    private String mImgUrl ="";
    /**
     * Set from adShowType in the constructor; when true, loadAd shows the shake frame for the
     * "kuaishouzxr" and "qumengzxr" suffixes.
     */
    private boolean mCanShake = false;
    private InsertListener listener;
    /**
     * Icon URL that show() loads into my_insert_icon; stays null when no branch in loadAd sets it.
     */
    private String logoUrl;
    /**
     * Holds the frame animation started from mob_anim_shake for the "kuaishouzxr" shake layout.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Same object as context, cast in the constructor; runOnUiThread and the window checks in
     * show() need it.
     */
    private android.app.Activity activity;

    /**
     * The context must be an Activity, since it is cast on construction and a ClassCastException
     * is thrown otherwise. context, suffix, mCreative and mBean are inherited fields. loadAd runs
     * here, synchronously, so every view and URL exists before show() is called.
     */
    public TTBlueCircleInsertAdView(Context mContext, AdModel.SlotConfig mBean ,String suffix, int adShowType, Object mCreative, InsertListener listener) {
        this.context = mContext;
        this.suffix = suffix;
        this.listener = listener;
        this.mCreative = mCreative;
        this.mBean = mBean;
        activity = (Activity) context;
        // Only adShowType 6 turns on the shake layout; every other value leaves it off.
        if (adShowType == 6) {
            mCanShake = true;
        } else {
            mCanShake = false;
        }
        loadAd();
    }

    /**
     * Tells the listener first and dismisses afterwards; if onAdDismiss throws, the exception is
     * printed and the dismiss is skipped.
     */
    private void close() {
        try {
            listener.onAdDismiss("");
            if (pWindow != null){
                pWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds all views and fills text and URLs from the creative; images are not loaded here but
     * later, from show().
     */
    private void loadAd() {

        view = LayoutInflater.from(context).inflate(R.layout.my_insert_blue_cir, null);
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

        frame_shake = view.findViewById(R.id.frame_shake);
        my_img_shake = view.findViewById(R.id.my_img_shake);
        my_frame_shake = view.findViewById(R.id.my_frame_shake);
        fallingView = view.findViewById(R.id.falling);

        // Passes the slot's stay mode and stay rate to the inherited Stayvige before the creative
        // is read.
        Stayvige(context, mBean.getStayMode(), mBean.getStayRate());

        intitInsertSixElemt(view, mCreative);
        // With a null creative, the title and description stay as the layout defines them and both
        // URLs keep their start values.
        if (mCreative != null) {
            if (suffix.equals("zxr")) {
                NativeUnifiedADData ad = (NativeUnifiedADData) mCreative;
                mTitle.setText(ad.getTitle());
                mDesc.setText(ad.getDesc());
                mImgUrl = ad.getImgUrl();
                logoUrl = ad.getIconUrl();

            } else if (suffix.equals("kuaishouzxr")) {
                KsNativeAd ad = (KsNativeAd) mCreative;
                // Uses the first image of the list, and falls back to the app icon URL when the
                // list is null or empty.
                if (ad.getImageList() != null && ad.getImageList().size() > 0) {
                    KsImage image = ad.getImageList().get(0);
                    mImgUrl = image.getImageUrl();
                } else {
                    mImgUrl = ad.getAppIconUrl();
                }
                mTitle.setText(ad.getActionDescription());
                mDesc.setText(ad.getAdDescription());
                logoUrl = ad.getAppIconUrl();
                // The shake layout here shows the my_img_shake frame animation and hides
                // my_frame_shake; the "qumengzxr" branch does the opposite, because my_frame_shake
                // later hosts that SDK's twist view.
                if (mCanShake) {
                    frame_shake.setVisibility(View.VISIBLE);
                    my_img_shake.setVisibility(View.VISIBLE);
                    my_frame_shake.setVisibility(View.GONE);
                    my_img_shake.setImageResource(R.drawable.mob_anim_shake);
                    // getDrawable returns the animation inflated from mob_anim_shake, which must
                    // start explicitly or it stays on its first frame.
                    animationDrawable = (AnimationDrawable) my_img_shake.getDrawable();
                    animationDrawable.start();
                }
            } else if (suffix.equals("qumengzxr")) {
                IMultiAdObject ad = (IMultiAdObject) mCreative;
                if (ad.getImageUrls() != null && ad.getImageUrls().size() > 0) {
                    mImgUrl = ad.getImageUrls().get(0);
                } else {
                    mImgUrl = ad.getAppLogoUrl();
                }
                mTitle.setText(ad.getTitle());
                mDesc.setText(ad.getDesc());
                logoUrl = ad.getAppLogoUrl();
                if (mCanShake) {
                    frame_shake.setVisibility(View.VISIBLE);
                    my_frame_shake.setVisibility(View.VISIBLE);
                    my_img_shake.setVisibility(View.GONE);
                }
            }
        }
        // The close button gets a listener only when canSk is set or screen recording is active;
        // otherwise tapping it does nothing, and the popup closes through an ad click or
        // onDismiss().
        if (canSk || isScreenRecordingActive(context)) {
            closeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }

        AdLogoHelper.showLogo(context, suffix,logoImg);
    }


    /**
     * On a failed load only "8502" is reported, and nothing is bound, so no exposure or click
     * callbacks follow. On success, the image and media views are sized and the creative is bound
     * to the same five click views for every suffix.
     */
    private void loadBitmap(String url) {
        final int[] wh = ScreenUtil.getScreenSize(context);
        ImageLoader.getInstance().load(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onError(Exception exception) {
                listener.onAdFailed("8502");
            }

            @Override
            public void onLoaded(Drawable result) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img.getLayoutParams();
                // Width is 90% of wh[0], and height keeps a 16:9 ratio of that width; for example,
                // wh[0]=1080 gives 972 by 546, since 972*9/16 = 546.75 is truncated.
                params.width = (int) (wh[0] * 0.9);
                params.height = (int) (wh[0] * 0.9 * 9 / 16);
                img.setLayoutParams(params);
                // Both views receive the same params object, so the video view is always sized
                // like the image.
                media_splash_img_pic.setLayoutParams(params);
                img.setImageDrawable(result);
                // A click reports to the listener and then dismisses the popup; exposure reports
                // display with code 1.
                if (suffix.equals("zxr")) {
                    List<View> clickView = new ArrayList<>();
                    clickView.add(img);
                    clickView.add(mDesc);
                    clickView.add(mTitle);
                    clickView.add(my_btn_open);
                    clickView.add(rel_open);
                    ((NativeUnifiedADData) mCreative).bindAdToView(context, nativeAdContainer, null, clickView);
                    ((NativeUnifiedADData) mCreative).setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                            listener.onAdDisplay(DensityUtil.getDisplayInfo(1, openfre,cansc));
                        }

                        @Override
                        public void onADClicked() {
                            try {
                                listener.onAdClick("");
                                pWindow .dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onADError(AdError error) {
                            listener.onAdFailed(error.getErrorMsg());
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });
                    // Pattern type 2 switches to the media view; the image is set INVISIBLE, so it
                    // keeps its space in the layout, while the "qumengzxr" branch uses GONE.
                    if (((NativeUnifiedADData) mCreative).getAdPatternType() == 2) {
                        media_splash_img_pic.setVisibility(View.VISIBLE);
                        img.setVisibility(View.INVISIBLE);
                        // Autoplay and the detail page both start muted.
                        VideoOption videoOption = new VideoOption.Builder()
                                .setAutoPlayMuted(true)
                                .setAutoPlayPolicy(0)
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
                            public void onVideoStop() {

                            }

                            @Override
                            public void onVideoClicked() {

                            }

                            @Override
                            public void onVideoError(AdError adError) {
                                // Of all the video callbacks, only the error is forwarded to the
                                // listener; the rest are empty.
                                listener.onAdFailed(adError.getErrorMsg());
                            }
                        });
                    }
                } else if (suffix.equals("kuaishouzxr")) {
                    List<View> clickView = new ArrayList<>();
                    clickView.add(img);
                    clickView.add(mDesc);
                    clickView.add(mTitle);
                    clickView.add(my_btn_open);
                    clickView.add(rel_open);
                    ((KsNativeAd) mCreative).registerViewForInteraction(nativeAdContainer, clickView, new KsNativeAd.AdInteractionListener() {
                        @Override
                        public boolean handleDownloadDialog(DialogInterface.OnClickListener downloadDialogOnClickListener) {
                            return false;
                        }

                        @Override
                        public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                            try {
                                listener.onAdClick("");
                                 pWindow .dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onAdShow(KsNativeAd ksNativeAd) {
                            listener.onAdDisplay(DensityUtil.getDisplayInfo(1, openfre,cansc));
                        }

                        @Override
                        public void onDownloadTipsDialogShow() {

                        }

                        @Override
                        public void onDownloadTipsDialogDismiss() {

                        }
                    });

                } else if (suffix.equals("qumengzxr")) {
                    // material types 4 and 9 are shown through the video view
                    if (((IMultiAdObject) mCreative).getMaterialType() == 4 || ((IMultiAdObject) mCreative).getMaterialType() == 9) {
                        View videoView = ((IMultiAdObject) mCreative).getVideoView(context);
                        media_splash_img_pic.setVisibility(View.VISIBLE);
                        img.setVisibility(View.GONE);
                        // Clearing first keeps a single video view in the container even if this
                        // path runs more than once.
                        media_splash_img_pic.removeAllViews();
                        media_splash_img_pic.addView(videoView);
                    } else {
                        media_splash_img_pic.setVisibility(View.GONE);
                        img.setVisibility(View.VISIBLE);
                    }
                    // The twist view is added whenever the SDK returns one, but it is seen only
                    // when mCanShake made my_frame_shake visible.
                    View mTwistView = ((IMultiAdObject) mCreative).getTwistView(context);
                    if (mTwistView != null) {
                        my_frame_shake.addView(mTwistView);
                    }
                    List<View> clickViews = new ArrayList<>();
                    clickViews.add(img);
                    clickViews.add(mDesc);
                    clickViews.add(mTitle);
                    clickViews.add(my_btn_open);
                    clickViews.add(rel_open);
                    ((IMultiAdObject) mCreative).bindEvent(nativeAdContainer, clickViews, new IMultiAdObject.ADEventListener() {
                        @Override
                        public void onADExposed() {
                            listener.onAdDisplay(DensityUtil.getDisplayInfo(1, openfre,cansc));
                        }

                        @Override
                        public void onAdClick() {
                            listener.onAdClick("");
                            pWindow .dismiss();
                        }

                        @Override
                        public void onAdFailed(String s) {

                        }
                    });
                }
                // Runs for every suffix, but only after the main image loads successfully.
                ShowFallView(context, fallingView);
            }
        });

    }

    /**
     * Loads the icon; errors and null drawables leave the ImageView unchanged and are not
     * reported.
     */
    public void LoadImage(String mImg, final ImageView img) {

        ImageLoader.getInstance().load(mImg, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onError(Exception exception) {
            }

            @Override
            public void onLoaded(Drawable result) {
                if (result != null) {
                    img.setImageDrawable(result);
                }
            }
        });
    }

    /**
     * Closes the popup without calling the listener, unlike close(), which reports onAdDismiss
     * first.
     */
    public void onDismiss() {
        try {
            if (pWindow != null){
                pWindow.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All work is posted to the UI thread; the catch block covers only the posting, not exceptions
     * thrown inside run().
     */
    public void show() {

        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    int[] wh = ScreenUtil.getScreenSize(context);
                    // The params are changed in place and take effect when the popup lays out the
                    // view; the cast requires the container's parent layout to give FrameLayout
                    // params.
                    ViewGroup.LayoutParams params_img = nativeAdContainer.getLayoutParams();
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params_img;
                    // The container takes 90% of wh[0] and 80% of wh[1]; for example, 1080 by 2340
                    // gives 972 by 1872.
                    layoutParams.width = (int) (wh[0] * 0.9);
                    layoutParams.height = (int) (wh[1] * 0.8);

                    // A full-screen, focusable popup holding the whole inflated layout.
                    pWindow = new android.widget.PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

                    if (activity.getWindow() != null) {
                        // Showing is skipped for a finishing or destroyed activity, but the image
                        // loads below still run.
                        if (!activity.isFinishing() && !activity.isDestroyed()){
                            pWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        }
                    }
                    // The creative is bound inside this load's callback, so binding happens after
                    // the popup has been shown.
                    loadBitmap(mImgUrl);
                    LoadImage(logoUrl, my_insert_icon);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();

        }

    }

}

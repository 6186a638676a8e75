/*
 * Builds a banner ad view around a native ad object from one of three SDKs, chosen by the suffix
 * string, and lays it out in one of two layouts chosen by type. The constructor first works out
 * from the slot's operation config whether the close button may be wired. It then inflates the
 * layout, caches its children in a holder and fills the app-info strip. render() must be called
 * next: it reads title, description and image URLs from the ad object, fills the views and
 * registers them with the matching SDK. Exposure, click and close events flow back through the
 * shared BannerListener, and the impressFinish flag, set by exposure callbacks, stops later
 * render() calls from binding again.
 */
package com.my.adpoymer.adapter.csj.views.banners;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.interfaces.BannerListener;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.OperationConfig;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.PrefsUtil;
import com.my.adpoymer.util.refutil.FrequencyUtil;
import com.my.adpoymer.view.AdLogoHelper;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.constants.AdPatternType;
import com.qq.e.comm.util.AdError;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.ArrayList;

/**
 * The ad object is kept as a plain Object and cast by suffix each time it is used, so the suffix
 * and the object's real class must agree or the casts throw ClassCastException.
 */
public class TTMyBannerAdImageView extends RelativeLayout {
    private Context context;
    private View view;
    /**
     * Slot settings: it supplies the ad id for the config, frequency and timestamp lookups, and
     * the position passed to recordShow.
     */
    private SlotConfig mBean;
    /**
     * Native ad object from the SDK named by suffix: a NativeUnifiedADData for "zxr", a KsNativeAd
     * for "kuaishouzxr" and an IMultiAdObject for "qumengzxr".
     */
    private Object mNativeEntry;
    private int position;
    private BannerListener listener;
    private ThreeElementHolder threeElementHolder;
    private OnePicHolder onePicHolder;
    /**
     * Set by the SDK exposure callbacks. It is volatile so that their write is seen by later
     * render calls. Once true, render skips the SDK binding and animation steps but still fills
     * text and images.
     */
    private volatile boolean impressFinish = false;
    private String mTitle;
    private String mDes;
    private String mImageUrl;
    private String mIconUrl;
    /**
     * Layout selector: 2 and 4 use the picture-and-text layout, 1 and 3 the single-picture layout.
     * Types 4 and 3 also show the shake animation for the "kuaishouzxr" and "qumengzxr" sources.
     */
    private int type;
    /**
     * Decides whether render wires the close button. It starts true and takes the config's
     * skippable flag only when every constructor check passes.
     */
    private boolean canSk = true;
    /**
     * Frequency value from the operation config; it stays 1 when no config is found.
     */
    private int fre = 1;
    /**
     * App-info strip texts and link views, looked up in initNativeSixView from whichever layout
     * was inflated.
     */
    private TextView my_app_name, my_app_version, my_app_version_develop, my_app_version_quanxian,
            my_app_version_yinsixieyi,my_app_version_gongnengjieshao;
    private RelativeLayout my_linder_appinfo;
    private OperationConfig mOpEntry;
    private String suffix;//广告来源标识（zxr，kuaishouzxr，qumengzxr）
    /**
     * Last shake animation started; each new start in render replaces it.
     */
    private AnimationDrawable animationDrawable;
    /**
     * Local and raw coordinates and wall-clock times of the latest down and up events, written by
     * the touch listeners.
     */
    private float mDownX;
    private float mRawDX;
    private float mDownY;
    private float mRawDY;
    private long mDownTime;
    private float mUpX;
    private float mRawUX;
    private float mUpY;
    private float mRawUY;
    private long mUpTime;

    /**
     * bean and suffix must be non-null, because bean.getPosition() here and suffix.equals(...) in
     * initNativeSixView are called on them without a check.
     */
    public TTMyBannerAdImageView(Context context, SlotConfig bean, String suffix, Object nativeEntry, BannerListener listener, int type) {
        super(context);
        this.context = context;
        this.suffix = suffix;
        mBean = bean;
        mNativeEntry = nativeEntry;
        this.listener = listener;
        this.position = bean.getPosition();
        this.type = type;
        // A null config leaves fre at 1 and canSk true.
        mOpEntry = DensityUtil.getOperationConfig(context, mBean.getAdId());
        if (mOpEntry != null) {
            fre = mOpEntry.getFrequency();
            // For the skippable override, the slot must be frequency controlled and
            // FrequencyUtil.check must pass for the config frequency and ad id.
            if (mBean.isFrequencyControlled()) {
                if (FrequencyUtil.check(context, fre, mBean.getAdId())) {
                    // The stored "dis"+adId timestamp must be older than the interval. With
                    // intervalMinutes 5 the bound is 5*60*1000 = 300000 ms, so a timestamp 200000
                    // ms old keeps canSk true, while one 400000 ms old lets canSk take the config
                    // value.
                    if (System.currentTimeMillis() - PrefsUtil.getLong(context, "dis" + mBean.getAdId()) > mOpEntry.getIntervalMinutes() * 60 * 1000) {
                        canSk = mOpEntry.isSkippable();
                    }
                }
            }
        }
        // The layout is built here, so the holders exist before render() reads them.
        loadAd();
    }

    /**
     * Inflates the layout for the type into this view and caches its children in a holder stored
     * as the tag. view starts null, so the constructor's call always inflates; the getTag branch
     * lets a later call reuse the holder without inflating twice. Only types 1 to 4 are handled by
     * the switch.
     */
    private void loadAd() {
        switch (type) {
            case 4:
            case 2:
                if (view != null) {
                    threeElementHolder = (ThreeElementHolder) view.getTag();
                } else {
                    // Passing this as root with attach true adds the layout as a child and returns
                    // the root, so view and its tag belong to this banner itself.
                    view = LayoutInflater.from(context).inflate(R.layout.my_banner_pic_text, this);
                    threeElementHolder = new ThreeElementHolder();

                    threeElementHolder.ly_img_banner_pic = view.findViewById(R.id.ly_img_banner_pic);
                    threeElementHolder.ly_txt_banner_title = view.findViewById(R.id.ly_txt_banner_title);
                    threeElementHolder.ly_txt_banner_desc = view.findViewById(R.id.ly_txt_banner_desc);
                    threeElementHolder.ly_rel_banner = view.findViewById(R.id.ly_rel_banner);
                    threeElementHolder.ly_native_ad_container = view.findViewById(R.id.ly_native_ad_container);
                    threeElementHolder.banner_gdt_media = view.findViewById(R.id.banner_gdt_media);
                    threeElementHolder.close_btn = view.findViewById(R.id.ly_btn_banner_close);
                    threeElementHolder.ly_btn_banner_logo = view.findViewById(R.id.ly_btn_banner_logo);
                    threeElementHolder.frame_shake = view.findViewById(R.id.frame_shake);
                    threeElementHolder.my_img_shake = view.findViewById(R.id.my_img_shake);
                    threeElementHolder.my_frame_shake = view.findViewById(R.id.my_frame_shake);
                    view.setTag(threeElementHolder);
                }
                break;
            case 3:
            case 1:
                if (view != null) {
                    onePicHolder = (OnePicHolder) view.getTag();
                } else {
                    view = LayoutInflater.from(context).inflate(R.layout.my_banner_one_pic, this);
                    onePicHolder = new OnePicHolder();
                    onePicHolder.img_one_t = view.findViewById(R.id.img_one_t);
                    onePicHolder.img_icon = view.findViewById(R.id.img_icon);
                    onePicHolder.ly_native_ad_container = view.findViewById(R.id.ly_native_ad_container);
                    onePicHolder.close_btn = view.findViewById(R.id.ly_btn_banner_close);
                    onePicHolder.ly_btn_banner_logo = view.findViewById(R.id.ly_btn_banner_logo);
                    onePicHolder.frame_shake = view.findViewById(R.id.frame_shake);
                    onePicHolder.my_img_shake = view.findViewById(R.id.my_img_shake);
                    onePicHolder.my_frame_shake = view.findViewById(R.id.my_frame_shake);
                    view.setTag(onePicHolder);
                }
                break;
        }
        // Runs after the switch so both layouts get their app-info strip filled from the same
        // inflated view.
        initNativeSixView(view);
        // Records down and up positions and times for the whole banner. Returning false leaves
        // each event unconsumed, so the SDK click views inside still receive it.
        view.setOnTouchListener( new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = event.getX();
                        mRawDX = event.getRawX();
                        mDownY = event.getY();
                        mRawDY = event.getRawY();
                        mDownTime = System.currentTimeMillis();
                        break;
                    case MotionEvent.ACTION_UP:
                        mUpX = event.getX();
                        mRawUX = event.getRawX();
                        mUpY = event.getY();
                        mRawUY = event.getRawY();
                        mUpTime = System.currentTimeMillis();
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Requests the URL through the shared ImageLoader and sets the drawable on imageView in the
     * callback. A load error or a null drawable leaves the image as it was.
     */
    public void LoadImage(String urlPath, final ImageView imageView) {
        ImageLoader.getInstance().load(urlPath, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onLoaded(Drawable drawable) {
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }
        });

    }

    /**
     * Fills the app-info strip (name, version, developer and three link texts) for the "zxr" and
     * "kuaishouzxr" sources. The strip is made visible only after the ad reports app info. For
     * other suffixes, or ads without info, its visibility stays as the layout defines it.
     */
    public void initNativeSixView(View view) {
        my_app_name = (TextView) view.findViewById(R.id.my_app_name);
        my_app_version = (TextView) view.findViewById(R.id.my_app_version);
        my_app_version_develop = (TextView) view.findViewById(R.id.my_app_version_develop);
        my_app_version_quanxian = (TextView) view.findViewById(R.id.my_app_version_quanxian);
        my_app_version_yinsixieyi = (TextView) view.findViewById(R.id.my_app_version_yinsixieyi);
        my_app_version_gongnengjieshao = (TextView) view.findViewById(R.id.my_app_version_gongnengjieshao);
        my_linder_appinfo = view.findViewById(R.id.ly_bottom_view);
        if (suffix.equals("zxr")){//1、腾讯广告
            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) mNativeEntry;
            NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo = nativeUnifiedADData.getAppMiitInfo();
            // No app info means no details to show, so the method returns before making the strip
            // visible or wiring any link.
            if (null == nativeUnifiedADAppMiitInfo) {
                return;
            }
            my_linder_appinfo.setVisibility(View.VISIBLE);

            my_app_name.setText(nativeUnifiedADAppMiitInfo.getAppName());
            my_app_version.setText(nativeUnifiedADAppMiitInfo.getVersionName());
            my_app_version_develop.setText(nativeUnifiedADAppMiitInfo.getAuthorName());

            // Each link reads its URL from the captured info object when tapped and opens it via
            // DensityUtil.showWebPage with a title and a mode string.
            my_app_version_yinsixieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String privacyAgreement = nativeUnifiedADAppMiitInfo.getPrivacyAgreement();
                    DensityUtil.showWebPage(context,privacyAgreement,"隐私协议","1");
                }
            });

            my_app_version_quanxian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String permissionsUrl = nativeUnifiedADAppMiitInfo.getPermissionsUrl();
                    DensityUtil.showWebPage(context,permissionsUrl,"权限列表","2");
                }
            });
            my_app_version_gongnengjieshao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String descriptionUrl = nativeUnifiedADAppMiitInfo.getDescriptionUrl();
                    DensityUtil.showWebPage(context,descriptionUrl,"功能介绍","1");
                }
            });

        }else if (suffix.equals("kuaishouzxr")){//2、快手

            KsNativeAd ksNativeAd =(KsNativeAd) mNativeEntry;
            String appName = ksNativeAd.getAppName();
            // A null or empty app name is treated as no app info, so the strip is left as the
            // layout defines it.
            if(appName==null||appName.equals(""))
                return;
            my_linder_appinfo.setVisibility(View.VISIBLE);
            my_app_name.setText(ksNativeAd.getAppName());
            my_app_version.setText(ksNativeAd.getAppVersion());
            my_app_version_develop.setText(ksNativeAd.getCorporationName());

            my_app_version_yinsixieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String appPrivacyUrl = ksNativeAd.getAppPrivacyUrl();
                    DensityUtil.showWebPage(context,appPrivacyUrl,"隐私协议","1");
                }
            });

            my_app_version_quanxian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String permissionInfo = ksNativeAd.getPermissionInfo();
                    // Unlike the other links, this one passes a null URL, mode "3" and the
                    // permission text, so showWebPage is handed content rather than an address.
                    DensityUtil.showWebPage(context,null,"权限列表","3",permissionInfo);
                }
            });
            my_app_version_gongnengjieshao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    String introductionInfoUrl = ksNativeAd.getIntroductionInfoUrl();
                    DensityUtil.showWebPage(context,introductionInfoUrl,"功能介绍","1");
                }
            });
        }
    }

    /**
     * Reads the holder that loadAd built for the same type, so it must follow construction. It
     * extracts title, description, image and icon per source, then fills the layout and binds
     * click views and listeners to the SDK unless impressFinish is set. It then wires the close
     * button when canSk allows, records the show on the slot and, for "zxr", attaches the exposure
     * listener last. An unknown suffix leaves the text and URL fields unset.
     */
    public void render() {
        //公共提取出图片，图标，标题，描述
        if (suffix.equals("zxr")){// 1、腾讯广告
            NativeUnifiedADData nativeResponse = (NativeUnifiedADData) mNativeEntry;
            mTitle = nativeResponse.getTitle();
            mDes = nativeResponse.getDesc();
            mImageUrl = nativeResponse.getImgUrl();
            mIconUrl = nativeResponse.getIconUrl();
        }else if (suffix.equals("kuaishouzxr")){// 2、快手
            KsNativeAd nativeResponse = (KsNativeAd) mNativeEntry;
            // When the interaction type equals 1 the app name is used as the title; otherwise the
            // product name is used.
            mTitle = nativeResponse.getInteractionType() == 1 ? nativeResponse.getAppName() : nativeResponse.getProductName();//标题
            mDes = nativeResponse.getAdDescription();//描述
            //图片
            if (nativeResponse.getImageList() != null && nativeResponse.getImageList().size() > 0) {
                mImageUrl = nativeResponse.getImageList().get(0).getImageUrl();
            }
            //图标
            mIconUrl = nativeResponse.getAppIconUrl();
        }else if (suffix.equals("qumengzxr")){//3、趣盟
            IMultiAdObject multiAdObject = (IMultiAdObject) mNativeEntry;
            mTitle = multiAdObject.getTitle();
            mDes = multiAdObject.getDesc();
            // Without image URLs, the source's logo URL is used as the picture instead.
            if (multiAdObject.getImageUrls() != null && multiAdObject.getImageUrls().size() > 0) {
                mImageUrl = multiAdObject.getImageUrls().get(0);
            } else {
                mImageUrl = multiAdObject.getQMLogo();
            }
            mIconUrl = multiAdObject.getAppLogoUrl();
        }
        switch (type) {
            case 4:
            case 2:
                // The picture-and-text layout shows the icon URL in its picture slot, while the
                // single-picture layout below uses the image URL.
                LoadImage(mIconUrl, threeElementHolder.ly_img_banner_pic);
                threeElementHolder.ly_txt_banner_title.setText(mTitle);
                threeElementHolder.ly_txt_banner_desc.setText(mDes);
                AdLogoHelper.show(context,suffix,threeElementHolder.ly_btn_banner_logo);
                if (suffix.equals("zxr")){//1、腾讯广告
                    // Binding happens only before exposure, so calling render again after the ad
                    // was seen does not register the views a second time.
                    if (!impressFinish) {
                        ArrayList<View> clickViews = new ArrayList<View>();
                        clickViews.add(threeElementHolder.ly_rel_banner);
                        ((NativeUnifiedADData) mNativeEntry).bindAdToView(context, threeElementHolder.ly_native_ad_container, null, clickViews);
                        // Video ads swap the picture for the media view and autoplay muted under
                        // the Wi-Fi policy. Video errors are reported to the listener as ad
                        // failures, and the other media callbacks are ignored.
                        if (((NativeUnifiedADData) mNativeEntry).getAdPatternType() == AdPatternType.NATIVE_VIDEO) {
                            threeElementHolder.banner_gdt_media.setVisibility(View.VISIBLE);
                            threeElementHolder.ly_img_banner_pic.setVisibility(View.GONE);
                            VideoOption videoOption = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI).build();
                            ((NativeUnifiedADData) mNativeEntry).bindMediaView(threeElementHolder.banner_gdt_media, videoOption, new NativeADMediaListener() {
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
                                public void onVideoStart() {

                                }

                                @Override
                                public void onVideoPause() {

                                }

                                @Override
                                public void onVideoResume() {

                                }

                                @Override
                                public void onVideoLoaded(int i) {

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
                                    listener.onAdFailed(adError.getErrorMsg());
                                }
                            });
                        }
                    }
                }else if (suffix.equals("kuaishouzxr")){//2、快手
                    // 将可点击view传递
                    if (!impressFinish) {
                        // Type 4 adds the shake animation. The twist frame is hidden because this
                        // source supplies no twist view.
                        if (type == 4) {
                            threeElementHolder.frame_shake.setVisibility(View.VISIBLE);
                            threeElementHolder.my_img_shake.setVisibility(View.VISIBLE);
                            threeElementHolder.my_frame_shake.setVisibility(View.GONE);
                            threeElementHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                            // The cast requires the drawable resource to be an animation list.
                            animationDrawable = (AnimationDrawable) threeElementHolder.my_img_shake.getDrawable();//获取ImagView设置的动画
                            animationDrawable.start();//启动动画
                        }

                        ArrayList<View> clickViews = new ArrayList<>();
                        clickViews.add(threeElementHolder.ly_rel_banner);
                        ((KsNativeAd) mNativeEntry).registerViewForInteraction(threeElementHolder.ly_native_ad_container, clickViews, new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                listener.onAdClick("");
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                impressFinish = true;
                                listener.onAdDisplay("");
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }

                            @Override
                            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                return false;
                            }
                        });
                    }
                }else if (suffix.equals("qumengzxr")){//3、趣盟
                    if (!impressFinish) {
                        ArrayList<View> clickViews = new ArrayList<>();
                        clickViews.add(threeElementHolder.ly_rel_banner);
                        ((IMultiAdObject) mNativeEntry).bindEvent(threeElementHolder.ly_native_ad_container, clickViews, new IMultiAdObject.ADEventListener() {
                            @Override
                            public void onAdFailed(String error) {

                            }

                            @Override
                            public void onADExposed() {
                                impressFinish = true;
                                listener.onAdDisplay("");
                            }

                            @Override
                            public void onAdClick() {
                                listener.onAdClick("");
                            }
                        });
                        if (type == 4) {
                            threeElementHolder.frame_shake.setVisibility(View.VISIBLE);
                            threeElementHolder.my_frame_shake.setVisibility(View.VISIBLE);
                            threeElementHolder.my_img_shake.setVisibility(View.VISIBLE);
                            // The twist view is added fully transparent, so it sits in the frame
                            // while the animated image is what the user sees. With no twist view
                            // no animation starts, though both frames stay visible.
                            View twistView = ((IMultiAdObject) mNativeEntry).getTwistView(context);
                            if (twistView != null) {
                                threeElementHolder.my_frame_shake.addView(twistView);
                                twistView.setAlpha(0f);
                                threeElementHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                                animationDrawable = (AnimationDrawable) threeElementHolder.my_img_shake.getDrawable();//获取ImagView设置的动画
                                animationDrawable.start();//启动动画
                            }
                        }
                    }
                }
                // When canSk is false the close button gets no listener from this class, so taps
                // on it report no close.
                if (canSk) {
                    threeElementHolder.close_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdClose("");
                        }
                    });
                }
                break;
            case 3:
            case 1:
                // The single-picture layout shows the main image URL rather than the icon.
                LoadImage(mImageUrl, onePicHolder.img_one_t);
                AdLogoHelper.show(context,suffix,onePicHolder.ly_btn_banner_logo);
                if (suffix.equals("zxr")){// 1、腾讯广告
                    if (!impressFinish) {
                        ArrayList<View> clickViews = new ArrayList<View>();
                        clickViews.add(onePicHolder.img_one_t);
                        ((NativeUnifiedADData) mNativeEntry).bindAdToView(context, onePicHolder.ly_native_ad_container, null, clickViews);
                        // Records the same touch data for taps that land on the picture. It
                        // returns false so the SDK's click handling on img_one_t still runs.
                        onePicHolder.img_one_t.setOnTouchListener(new OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                switch (event.getAction()) {
                                    case MotionEvent.ACTION_DOWN:
                                        mDownX = event.getX();
                                        mRawDX = event.getRawX();
                                        mDownY = event.getY();
                                        mRawDY = event.getRawY();
                                        mDownTime = System.currentTimeMillis();
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        mUpX = event.getX();
                                        mRawUX = event.getRawX();
                                        mUpY = event.getY();
                                        mRawUY = event.getRawY();
                                        mUpTime = System.currentTimeMillis();
                                        break;
                                }
                                return false;
                            }
                        });
                    }
                }else if (suffix.equals("kuaishouzxr")){// 2、快手
                    if (!impressFinish) {
                        // Type 3 is the single-picture counterpart of type 4 and adds the same
                        // shake animation.
                        if (type == 3) {
                            onePicHolder.frame_shake.setVisibility(View.VISIBLE);
                            onePicHolder.my_img_shake.setVisibility(View.VISIBLE);
                            onePicHolder.my_frame_shake.setVisibility(View.GONE);
                            onePicHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                            animationDrawable = (AnimationDrawable) onePicHolder.my_img_shake.getDrawable();//获取ImagView设置的动画
                            animationDrawable.start();//启动动画
                        }
                        ArrayList<View> clickViews = new ArrayList<View>();
                        clickViews.add(onePicHolder.img_one_t);
                        ((KsNativeAd) mNativeEntry).registerViewForInteraction(onePicHolder.ly_native_ad_container, clickViews, new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                listener.onAdClick("");
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                impressFinish = true;
                                listener.onAdDisplay("");
                            }

                            @Override
                            public void onDownloadTipsDialogShow() {

                            }

                            @Override
                            public void onDownloadTipsDialogDismiss() {

                            }

                            @Override
                            public boolean handleDownloadDialog(DialogInterface.OnClickListener onClickListener) {
                                return false;
                            }
                        });
                    }
                }else if (suffix.equals("qumengzxr")){//3、趣盟
                    if (!impressFinish) {
                        // Here the twist view is set up before bindEvent, the reverse of the order
                        // in the picture-and-text branch.
                        if (type == 3) {
                            onePicHolder.frame_shake.setVisibility(View.VISIBLE);
                            onePicHolder.my_frame_shake.setVisibility(View.VISIBLE);
                            onePicHolder.my_img_shake.setVisibility(View.VISIBLE);
                            View twistView = ((IMultiAdObject) mNativeEntry).getTwistView(context);
                            if (twistView != null) {
                                onePicHolder.my_frame_shake.addView(twistView);
                                twistView.setAlpha(0f);
                                onePicHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                                animationDrawable = (AnimationDrawable) onePicHolder.my_img_shake.getDrawable();//获取ImagView设置的动画
                                animationDrawable.start();//启动动画
                            }
                        }
                        ArrayList<View> clickViews = new ArrayList<>();
                        clickViews.add(onePicHolder.img_one_t);
                        ((IMultiAdObject) mNativeEntry).bindEvent(onePicHolder.ly_native_ad_container, clickViews, new IMultiAdObject.ADEventListener() {
                            @Override
                            public void onAdFailed(String error) {

                            }

                            @Override
                            public void onADExposed() {
                                impressFinish = true;
                                listener.onAdDisplay("");
                            }

                            @Override
                            public void onAdClick() {
                                listener.onAdClick("");
                            }
                        });
                    }
                }
                if (canSk) {
                    onePicHolder.close_btn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.onAdClose("");
                        }
                    });
                }
                break;
        }
        // The show is recorded on every render call, whether or not binding was skipped.
        mBean.recordShow(position);
        // The exposure listener is set after bindAdToView and only before exposure. Its callback
        // sets impressFinish and forwards display and click to the listener, while errors and
        // status changes are ignored.
        if (suffix.equals("zxr")){// 1、腾讯广告
            //曝光监听
            if (!impressFinish) {
                ((NativeUnifiedADData) mNativeEntry).setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        impressFinish = true;
                        listener.onAdDisplay("");
                    }

                    @Override
                    public void onADClicked() {
                        listener.onAdClick("");
                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }
        }
    }

    /**
     * Views of the single-picture layout, filled by loadAd for types 1 and 3 and stored as the
     * view tag. A field stays null when the layout lacks its id.
     */
    public class OnePicHolder {
        public ImageView img_one_t;
        public ImageView img_icon;
        public NativeAdContainer ly_native_ad_container;
        public ImageView close_btn;
        public ImageView ly_btn_banner_logo;
        public FrameLayout frame_shake;// 摇一摇透明view
        public FrameLayout my_frame_shake;// 扭一扭透明view
        public ImageView my_img_shake;
    }

    /**
     * Views of the picture-and-text layout for types 2 and 4, including the media view used by
     * video ads from the "zxr" source.
     */
    public class ThreeElementHolder {
        public ImageView ly_img_banner_pic;
        public TextView ly_txt_banner_title;
        public TextView ly_txt_banner_desc;
        public RelativeLayout ly_rel_banner;
        public NativeAdContainer ly_native_ad_container;
        public MediaView banner_gdt_media;
        public ImageView close_btn;
        public ImageView ly_btn_banner_logo;
        public FrameLayout frame_shake;// 摇一摇透明view
        public FrameLayout my_frame_shake;// 扭一扭透明view
        public ImageView my_img_shake;
    }

}

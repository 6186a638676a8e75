/*
 * Builds a native ad view from a vivo NativeResponse and lays it out for a given nativeType. The
 * constructor sizes the view from the slot config and reads the slot's operation config. When that
 * config's gates pass, it decides whether the close icon works and which entrance animation plays.
 * It then calls loadAd, which inflates one of three layouts into this view and caches its widgets
 * in a holder. render() fills those widgets with the ad's text and images, registers the container
 * and any video view with the response, adds the action view, positions logo and privacy marks,
 * and finally plays the animation. Call order matters: render reads holder fields that only loadAd
 * fills for the same nativeType.
 */
package com.my.adpoymer.adapter.csj.views.feed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.my.adpoymer.R;
import com.my.adpoymer.interfaces.NativeListener;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.OperationConfig;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.PrefsUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.util.refutil.FrequencyUtil;
import com.my.adpoymer.edimob.view.animators.AnimatorInterpolator;
import com.vivo.ad.model.AppElement;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.ad.view.IActionView;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;

import java.util.ArrayList;

public class TTVivoAdView extends RelativeLayout {
    private Context context;
    /**
     * Ad text and URLs copied out of the response at the start of render().
     */
    private String mTitle, mDes, mIconUrl, mImageUrl;
    /**
     * Holds the response's material mode once render() runs; 4 selects the video branch in every
     * layout.
     */
    private int patternType = 1;
    private IActionView mActionView;
    private NativeResponse mIMultiAdObject;
    private SlotConfig mBean;
    /**
     * Only the holder matching nativeType is filled by loadAd; the others stay null.
     */
    public OneHolder oneHolder;
    public ThreeHolder threeHolder;
    public FiveHolder fiveHolder;
    private String adAppID, adSpaceId,platformid,inneruid;
    private int nativeType;
    /**
     * Slot size in pixels, converted once in the constructor.
     */
    private int mWidth = 0, mHigh = 0;
    private NativeListener listener;
    /**
     * True unless the operation config, with its frequency and interval gates passed, says the ad
     * may not be skipped; when true the close icon gets a click listener.
     */
    private boolean canSk = true;
    private OperationConfig mOpEntry;
    private int fre = 1;
    /**
     * Index into AnimationChoose; stays 0 (no animation) unless the operation-config gates in the
     * constructor pass.
     */
    private int animationtype = 0;
    private AnimationDrawable animationDrawable;
    private TextView my_app_name,my_app_version, my_app_version_develop,
            my_app_version_quanxian,my_app_version_yinsixieyi,my_app_version_gongnengjieshao;
    private RelativeLayout my_linder_appinfo;
    /**
     * Also written by createLogoLayout, which stores the params it builds here.
     */
    private FrameLayout.LayoutParams mPrivacyLayout = null;
    private ImageView closeView;
    /**
     * Set in loadAd from LayoutInflater.inflate(..., this), which returns the root, so it points
     * at this same object once inflated.
     */
    private TTVivoAdView view;//整体布局
    public TTVivoAdView(Context context, SlotConfig bean, NativeResponse iMultiAdObject, int nativeType, NativeListener listener) {
        super(context);
        this.context = context;
        this.mBean = bean;
        this.listener = listener;
        this.mIMultiAdObject = iMultiAdObject;
        this.nativeType = nativeType;
        float width, height;
        // Defaults are used only when both sizes are zero. For example, 0×0 takes the default
        // pair, while 300×0 keeps 300 wide and 0 high.
        if (bean.getWidth() == 0 && bean.getHeight() == 0) {
            width = bean.getDefaultWidth();
            height = bean.getDefaultHeight();
        } else {
            width = bean.getWidth();
            height = bean.getHeight();
        }
        mWidth = DensityUtil.dpToPx(context, width);
        mHigh = DensityUtil.dpToPx(context, height);
        adAppID = bean.getAppId();
        adSpaceId = bean.getSpaceId();
        platformid = bean.getPlatformId();
        inneruid = bean.getInnerUid();
        // The operation config may be null, and then canSk stays true and animationtype stays 0.
        mOpEntry = DensityUtil.getOperationConfig(context,bean.getSlotId());
        if (mOpEntry != null) {
            fre = mOpEntry.getFrequency();
            // Three conditions must all hold before the config overrides the defaults: frequency
            // control on for the slot, FrequencyUtil allowing this slot at frequency fre, and the
            // interval check below.
            if (bean.isFrequencyEnabled()&&FrequencyUtil.isAllowed(context, fre, bean.getSlotId())) {
                // Milliseconds since the time stored under "dis" plus the slot id.
                long timeDis = System.currentTimeMillis() - PrefsUtil.getLong(context, "dis" + bean.getSlotId());
                // Minutes become milliseconds here; an interval of 5 needs more than 300000 ms to
                // have passed.
                if (timeDis > (mOpEntry.getIntervalMinutes() * 60000)) {
                    canSk = mOpEntry.isCanSkip();
                    animationtype = mOpEntry.getAnimationType();
                }
            }
        }
        // view is assigned only for nativeType 1–5 and 11–15, and it is used on the next line, so
        // loadAd must run first with one of those types.
        loadAd();
        // The lookup may return null, and the null check below then skips the close listener.
        closeView = (ImageView)view.findViewById(R.id.icon_close);
        if (canSk && closeView!=null) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole ad view to the listener so the caller can remove it.
                    listener.onADClosed(view);
                }
            });
        }
    }

    /**
     * Widgets for nativeType 1, 2, 11 and 12. rel_img_one is filled only for types 1 and 11, which
     * use the layout that has it.
     */
    public class OneHolder {
        public ImageView img_icon_one;//广告标识
        public ImageView img_one;
        public NativeVideoView media_view_one;
        public TextView txt_one;//主标题
        public RelativeLayout rel_one;
        public TextView txt_one_desc;//描述
        public VivoNativeAdContainer ly_native_ad_container;
        public RelativeLayout rel_img_one;
        public FrameLayout frame_shake;//摇一摇布局
        public ImageView my_img_shake;//中间摇
        public FrameLayout my_frame_shake;//最外层摇
    }

    /**
     * Widgets for nativeType 3, 4, 13 and 14, all found in the pic_three_vivo layout.
     */
    public class ThreeHolder {
        public ImageView img_icon_three;
        public RelativeLayout rel_three;
        public ImageView img_three;
        public TextView txt_three;
        public TextView txt_my_desc;
        public NativeVideoView media_view_three;
        public FrameLayout frame_shake;//摇一摇布局
        public ImageView my_img_shake;//中间摇
        public FrameLayout my_frame_shake;//最外层摇
        public VivoNativeAdContainer my_native_ad_container;
    }

    /**
     * Widgets for nativeType 5 and 15, found in the pic_five_vivo layout.
     */
    public class FiveHolder {
        public ImageView img_icon_five;
        public RelativeLayout rel_five;
        public ImageView img_five;
        public ImageView img_five_da_icon;
        public TextView txt_five;//描述
        public TextView txt_five_title;//标题
        public NativeVideoView media_view_five;
        public ImageView my_upplogo;//广告标识
        public VivoNativeAdContainer ly_native_ad_container;
        public FrameLayout frame_shake;//摇一摇布局
        public ImageView my_img_shake;//中间摇
        public FrameLayout my_frame_shake;//最外层摇
    }

    /**
     * Maps animationtype to one effect on view. 0 and any value outside 1–15 do nothing. Cases 3–5
     * attach a view Animation through setAnimation, while the rest drive property animators that
     * start at once.
     */
    private void AnimationChoose(int postion) {
        switch (postion) {
            case 0://不使用
                break;
            case 1://从上往下移入
                animatorSetOne().start();
                break;
            case 2: //从1到0.9大小循环渐变
                animatorSetTwo();
                break;
            case 3://左右循环摇动
                view.setAnimation(animatorSetThree(3));
                break;
            case 4://以上方为轴心摆动
                view.setAnimation(animatorSetFour(3));
                break;
            case 5://以底部中心为轴心摆动
                view.setAnimation(animatorSetFive(3));
                break;
            case 6://脉冲式放大
                animatorSetSix();
                break;
            case 7://左飞入
                animatorSetSeven();
                break;
            case 8://右飞入
                animatorSetEight();
                break;
            case 9://从左侧旋转飞入
                animatorSetNine();
                break;
            case 10://从右侧旋转飞入
                animatorSetTen();
                break;
            case 11://从上往下
                animatorSetEleven();
                break;
            case 12://从右向左
                animatorSetTwelve();
                break;
            case 13://从下往上
                animatorSetThirteen();
                break;
            case 14://从左向右
                animatorSetFourteen();
                break;
            case 15://上下弹跳
                animatorSetFifteen().start();
                break;
        }
    }

    /**
     * Returned unstarted; case 1 starts it. The view begins 200 px above its place and slides down
     * to 0 over 2000 ms.
     */
    private ObjectAnimator animatorSetOne() {
        //从上往下移入
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -200, 0);
        animator.setInterpolator(new AnimatorInterpolator());
        animator.setDuration(2000);
        return animator;
    }


    public void animatorSetTwo() {
        // There are 13 evenly spaced keyframes over 1500 ms, so each step lasts 125 ms. Alpha and
        // both scales drop from 1 to 0.9 in the first step, hold for one step, then climb back in
        // 0.01 steps to 1.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX, pvhY).setDuration(1500).start();
    }

    public static Animation animatorSetThree(int count) {
        // CycleInterpolator yields sin(2π·count·t), from -1 to 1, so the X offset swings between
        // -10 and +10 px. With count 3 that is three swings per 1000 ms, and repeatCount 1 plays
        // the cycle twice.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count));
        translateAnimation.setRepeatCount(1);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    public static Animation animatorSetFour(int count) {
        // The pivot sits at half the width and at -1 × height, one view-height above the top edge.
        // The cycle interpolator swings the angle between -10 and +10 degrees, count times per
        // 2000 ms, played twice.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, -1f);
        rotateAnimation.setInterpolator(new CycleInterpolator(count));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(2000);
        return rotateAnimation;

    }

    public static Animation animatorSetFive(int count) {
        // Same swing as animatorSetFour, but the pivot is at the bottom centre (y = 1 × height).
        RotateAnimation rotateAnimation = new RotateAnimation(0, 10,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 1f);
        rotateAnimation.setInterpolator(new CycleInterpolator(count));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(2000);
        return rotateAnimation;
    }

    public void animatorSetSix() {
        // Eight keyframes over 1000 ms give steps of about 143 ms. The view pulses 0.8→1 twice,
        // then dips to 0.9 (scale 0.95) and ends at full size and opacity.
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.9f, 1f);
        PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.95f, 1f);
        PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.95f, 1f);
        ObjectAnimator.ofPropertyValuesHolder(view, pvhAlpha, pvhX, pvhY).setDuration(1000).start();
    }

    public void animatorSetSeven() {
        // Fade-in and a slide from 1000 px left run together, 500 ms each. repeatCount 1 plays
        // both twice, restarting from the start values, for 1000 ms in total.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(500);
        alpha.setRepeatCount(1);
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", -1000, 0);
        translation.setDuration(500);
        translation.setRepeatCount(1);
        set.playTogether(alpha, translation);
        set.start();

    }

    public void animatorSetEight() {
        // Mirror of animatorSetSeven, sliding in from 1000 px to the right.
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 1);
        alpha.setDuration(500);
        alpha.setRepeatCount(1);
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        translation.setDuration(500);
        translation.setRepeatCount(1);
        set.playTogether(alpha, translation);
        set.start();

    }

    private void animatorSetNine() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", -800, 0);//左往右移动
        ObjectAnimator translation1 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);//上往下移动
        translation.setDuration(1000);
        translation1.setDuration(1000);
        animatorSet.play(translation).with(translation1);//两个动画同时开始
        // setDuration on the set overrides each child's duration, so both moves take 1000 ms
        // regardless of their own settings.
        animatorSet.setDuration(1000).start();


        // The pivot x is absolute, 100 px left of the view's left edge, and the pivot y is 1.2 ×
        // height, below the bottom. The view turns from -90° to 0 while it also slides in from
        // (-800, -100).
        RotateAnimation rotateAnimation = new RotateAnimation(-90, 0,
                Animation.ABSOLUTE, -100f,
                Animation.RELATIVE_TO_SELF, 1.2f);
        rotateAnimation.setDuration(1000);
        view.setAnimation(rotateAnimation);
    }

    private void animatorSetTen() {
        AnimatorSet animatorSet = new AnimatorSet();
        // Starts 500 px right and 100 px up, a shorter run than the left-side entry.
        ObjectAnimator translation = ObjectAnimator.ofFloat(view, "translationX", 500, 0);//右往左移动
        ObjectAnimator translation1 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);//上往下移动
        translation.setDuration(1000);
        translation1.setDuration(1000);
        animatorSet.play(translation).with(translation1);//两个动画同时开始
        animatorSet.setDuration(1000).start();

        // Both pivot coordinates are 1.2 × the view's own size, just past its bottom-right corner,
        // and the rotation runs from 90° to 0.
        RotateAnimation rotateAnimation = new RotateAnimation(90, 0,
                Animation.RELATIVE_TO_SELF, 1.2f,
                Animation.RELATIVE_TO_SELF, 1.2f);
        rotateAnimation.setDuration(1000);
        view.setAnimation(rotateAnimation);

    }

    private void animatorSetEleven() {
        // Entry from 300 px above over 1000 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "translationY",
                -300, 0);
        animation.setDuration(1000);
        animation.start();
    }

    private void animatorSetTwelve() {
        // Entry from 1000 px to the right over 1000 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "translationX",
                1000, 0);
        animation.setDuration(1000);
        animation.start();
    }

    private void animatorSetThirteen() {
        // Entry from 200 px below over 1000 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "translationY",
                200, 0);
        animation.setDuration(1000);
        animation.start();
    }

    private void animatorSetFourteen() {
        // Entry from 1000 px to the left over 1000 ms.
        ObjectAnimator animation = ObjectAnimator.ofFloat(view,
                "translationX",
                -1000, 0);
        animation.setDuration(1000);
        animation.start();
    }


    private AnimatorSet animatorSetFifteen() {
        // Returned unstarted for the caller to start. Seven keyframes over 1200 ms give six 200 ms
        // steps, bouncing down 30, 20, then 10 px and back to rest each time.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, 30, 0, 20, 0, 10, 0);
        translationY.setDuration(1200);
        animatorSet.play(translationY);
        return animatorSet;
    }


    /**
     * Loads asynchronously through the shared ImageLoader. The target changes only on a non-null
     * drawable; errors are ignored, so the ImageView keeps whatever it showed before.
     */
    public void LoadImage(String src, final ImageView imageView) {
        ImageLoader.getInstance().load(src, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }

            }

            @Override
            public void onError(Exception error) {

            }
        });
    }

    /**
     * Fills the app-info strip from the response's compliance info. When that info is null,
     * nothing is changed and the strip keeps its layout-defined visibility.
     */
    public void initNativeSixView(View view) {
        my_app_name = view.findViewById(R.id.my_app_name);
        my_app_version = view.findViewById(R.id.my_app_version);
        my_app_version_develop = view.findViewById(R.id.my_app_version_develop);
        my_app_version_quanxian = view.findViewById(R.id.my_app_version_quanxian);
        my_app_version_yinsixieyi = view.findViewById(R.id.my_app_version_yinsixieyi);
        my_app_version_gongnengjieshao = view.findViewById(R.id.my_app_version_gongnengjieshao);
        my_linder_appinfo = view.findViewById(R.id.ly_bottom_view);
        if(mIMultiAdObject.getAppMiitInfo() != null){
            // Only name, version and developer are shown; the three text views below are hidden
            // even when the info is present.
            my_linder_appinfo.setVisibility(VISIBLE);
            AppElement appElement = mIMultiAdObject.getAppMiitInfo();
            my_app_name.setText(appElement.getName());
            my_app_version.setText(appElement.getVersionName());
            my_app_version_develop.setText(appElement.getDeveloper());

            my_app_version_yinsixieyi.setVisibility(GONE);
            my_app_version_quanxian.setVisibility(GONE);
            my_app_version_gongnengjieshao.setVisibility(GONE);
        }
    }

    /**
     * 左下角的Logo
     */
    private FrameLayout.LayoutParams createLogoLayout() {
        // Anchors bottom-left, 50 dp above the bottom and 10 dp from the left.
        mPrivacyLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPrivacyLayout.bottomMargin = DensityUtil.dipToPx(context, 50);
        mPrivacyLayout.leftMargin = DensityUtil.dipToPx(context, 10);
        mPrivacyLayout.gravity = Gravity.BOTTOM | Gravity.LEFT;
        return mPrivacyLayout;
    }

    private FrameLayout.LayoutParams createPrivacyLayout() {
        // Anchors bottom-right and is built fresh on each call, unlike the logo params kept in
        // mPrivacyLayout.
        FrameLayout.LayoutParams privacyLayout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        privacyLayout.topMargin = DensityUtil.dipToPx(context, 25);
        privacyLayout.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        return privacyLayout;
    }

    public void loadAd() {

        // ScreenUtil is initialised before any layout is inflated.
        ScreenUtil.init(context);
        switch (nativeType) {
            case 1:
            case 2:
            case 11:
            case 12:
                // The first call inflates and looks up widgets. Later calls take the holder from
                // the view's tag and break out before any lookups.
                if (view == null) {
                    oneHolder = new OneHolder();
                    if (nativeType == 1 || nativeType == 11) {
                        // Types 1 and 11 use the title-and-picture layout and also need
                        // rel_img_one. Types 2 and 12 use the other layout below.
                        view = (TTVivoAdView) LayoutInflater.from(context).inflate(R.layout.pic_title_vivo_pic, this);
                        oneHolder.rel_img_one = (RelativeLayout) view.findViewById(R.id.rel_img_one);
                    } else {
                        view = (TTVivoAdView) LayoutInflater.from(context).inflate(R.layout.pic_two_vivo, this);
                    }
                } else {
                    oneHolder = (OneHolder) view.getTag();
                    break;
                }
                oneHolder.img_icon_one = (ImageView) view.findViewById(R.id.img_icon_one);
                oneHolder.media_view_one = (NativeVideoView) view.findViewById(R.id.media_view_one);
                oneHolder.img_one = (ImageView) view.findViewById(R.id.img_one);
                oneHolder.txt_one = (TextView) view.findViewById(R.id.txt_one);
                oneHolder.rel_one = (RelativeLayout) view.findViewById(R.id.rel_one);
                oneHolder.txt_one_desc = (TextView) view.findViewById(R.id.txt_one_desc);
                oneHolder.ly_native_ad_container = (VivoNativeAdContainer) view.findViewById(R.id.ly_native_ad_container);
                oneHolder.frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
                oneHolder.my_img_shake = (ImageView) view.findViewById(R.id.my_img_shake);
                oneHolder.my_frame_shake = (FrameLayout) view.findViewById(R.id.my_frame_shake);

                // These casts require rel_one to sit in a FrameLayout and img_one in a
                // RelativeLayout; otherwise a ClassCastException is thrown here.
                FrameLayout.LayoutParams linearParams = (FrameLayout.LayoutParams) oneHolder.rel_one.getLayoutParams();
                RelativeLayout.LayoutParams imgparams = (RelativeLayout.LayoutParams) oneHolder.img_one.getLayoutParams();
                // Storing the holder as the tag lets a repeated loadAd reuse it.
                view.setTag(oneHolder);
                break;

            case 3:
            case 4:
            case 13:
            case 14:
                if (view == null) {
                    view = (TTVivoAdView) LayoutInflater.from(context).inflate(R.layout.pic_three_vivo, this);
                    threeHolder = new ThreeHolder();
                } else {
                    threeHolder = (ThreeHolder) view.getTag();
                    break;
                }
                threeHolder.img_icon_three = (ImageView) view.findViewById(R.id.img_icon_three);
                threeHolder.img_three = (ImageView) view.findViewById(R.id.img_three_qm);
                threeHolder.txt_three = (TextView) view.findViewById(R.id.txt_three_qm);
                threeHolder.rel_three = (RelativeLayout) view.findViewById(R.id.rel_three);
                threeHolder.media_view_three = (NativeVideoView) view.findViewById(R.id.media_view_three);
                threeHolder.txt_my_desc = (TextView) view.findViewById(R.id.ly_txt_desc);
                threeHolder.frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
                threeHolder.my_img_shake = (ImageView) view.findViewById(R.id.my_img_shake);
                threeHolder.my_frame_shake = (FrameLayout) view.findViewById(R.id.my_frame_shake);
                threeHolder.my_native_ad_container = (VivoNativeAdContainer) view.findViewById(R.id.ly_native_ad_container);
                view.setTag(threeHolder);
                break;

            case 5:
            case 15:
                if (view == null) {
                    view = (TTVivoAdView) LayoutInflater.from(context).inflate(R.layout.pic_five_vivo, this);
                    fiveHolder = new FiveHolder();
                } else {
                    fiveHolder = (FiveHolder) view.getTag();
                    break;
                }
                fiveHolder.rel_five = (RelativeLayout) view.findViewById(R.id.rel_five);
                fiveHolder.img_five_da_icon = (ImageView)view.findViewById(R.id.img_five_da_icon);//关闭上面的广告标识
                fiveHolder.txt_five_title =  view.findViewById(R.id.txt_five_title);
                fiveHolder.txt_five =  view.findViewById(R.id.txt_five);
                fiveHolder.img_five = (ImageView) view.findViewById(R.id.img_five);
                fiveHolder.media_view_five = (NativeVideoView) view.findViewById(R.id.media_view_five);
                fiveHolder.img_icon_five = (ImageView) view.findViewById(R.id.img_icon_five);
                fiveHolder.my_upplogo = (ImageView)view.findViewById(R.id.my_upplogo);//广告标识
                fiveHolder.ly_native_ad_container = (VivoNativeAdContainer) view.findViewById(R.id.ly_native_ad_container);
                fiveHolder.frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
                fiveHolder.my_img_shake = (ImageView) view.findViewById(R.id.my_img_shake);
                fiveHolder.my_frame_shake = (FrameLayout) view.findViewById(R.id.my_frame_shake);
                // Same parent-type requirement as above: rel_five must sit in a FrameLayout and
                // img_five in a RelativeLayout.
                FrameLayout.LayoutParams linearParam1 = (FrameLayout.LayoutParams) fiveHolder.rel_five.getLayoutParams();
                RelativeLayout.LayoutParams linearParama = (RelativeLayout.LayoutParams) fiveHolder.img_five.getLayoutParams();
                break;

        }

    }

    /**
     * 渲染广告
     */
    public void render() {
        // Writes the ids captured in the constructor back into the slot bean before rendering.
        mBean.setAppId(adAppID);
        mBean.setSpaceId(adSpaceId);
        mBean.setInnerUid(inneruid);

        mTitle = mIMultiAdObject.getTitle();
        mDes = mIMultiAdObject.getDesc();
        // The ad-mark URL is used as the icon, and for types 5 and 15 it is loaded into
        // img_five_da_icon.
        mIconUrl = mIMultiAdObject.getAdMarkUrl();

        // Uses the first image. When the list is null or empty, it falls back to the ad-mark URL
        // so the main ImageView still gets a source.
        if (mIMultiAdObject.getImgUrl() != null && mIMultiAdObject.getImgUrl().size() > 0) {
            mImageUrl = mIMultiAdObject.getImgUrl().get(0);
        }else{
            mImageUrl = mIMultiAdObject.getAdMarkUrl();
        }

        patternType = mIMultiAdObject.getMaterialMode();

        switch (nativeType) {
            case 1:
            case 2:

                LoadImage(mImageUrl, oneHolder.img_one);
                oneHolder.txt_one.setText(mTitle);
                oneHolder.txt_one_desc.setText(mDes);
                // For video, the video view is shown and passed to registerView; otherwise the
                // image is shown and null is passed in place of a video view.
                if (patternType == 4) {//视频
                    oneHolder.media_view_one.setVisibility(View.VISIBLE);
                    oneHolder.img_one.setVisibility(View.GONE);
                    mIMultiAdObject.registerView(oneHolder.ly_native_ad_container, oneHolder.media_view_one);
                    oneHolder.media_view_one.start();
                } else {
                    oneHolder.media_view_one.setVisibility(View.GONE);
                    oneHolder.img_one.setVisibility(View.VISIBLE);
                    mIMultiAdObject.registerView(oneHolder.ly_native_ad_container,null);
                }
                //获取actionView布局，添加到当前的布局即可
                mActionView = mIMultiAdObject.getActionView();
                // The action view is optional; when present it is centred at the bottom of the ad
                // container.
                if (mActionView!=null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    oneHolder.ly_native_ad_container.addView(mActionView.getView(), params);
                }
                break;
            // Same steps as types 1 and 2, on the same holder fields.
            case 11:
            case 12:
                LoadImage(mImageUrl, oneHolder.img_one);
                oneHolder.txt_one.setText(mTitle);
                oneHolder.txt_one_desc.setText(mDes);
                if (patternType == 4) {//视频
                    oneHolder.media_view_one.setVisibility(View.VISIBLE);
                    oneHolder.img_one.setVisibility(View.GONE);
                    mIMultiAdObject.registerView(oneHolder.ly_native_ad_container, oneHolder.media_view_one);
                    oneHolder.media_view_one.start();
                } else {
                    oneHolder.media_view_one.setVisibility(View.GONE);
                    oneHolder.img_one.setVisibility(View.VISIBLE);
                    mIMultiAdObject.registerView(oneHolder.ly_native_ad_container,null);
                }
                //获取actionView布局，添加到当前的布局即可
                mActionView = mIMultiAdObject.getActionView();
                if (mActionView!=null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    oneHolder.ly_native_ad_container.addView(mActionView.getView(), params);
                }
                break;
            case 3:
            case 4:
            case 13:
            case 14:
                // For this layout, and for types 5 and 15, the action view is added before
                // registerView runs, the reverse of the one-holder branches.
                LoadImage(mImageUrl, threeHolder.img_three);
                threeHolder.txt_three.setText(mTitle);
                threeHolder.txt_my_desc.setText(mDes);
                //获取actionView布局，添加到当前的布局即可
                mActionView = mIMultiAdObject.getActionView();
                if (mActionView!=null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    threeHolder.my_native_ad_container.addView(mActionView.getView(), params);
                }
                if (patternType == 4) {//视频
                    threeHolder.media_view_three.setVisibility(View.VISIBLE);
                    threeHolder.img_three.setVisibility(View.GONE);
                    mIMultiAdObject.registerView(threeHolder.my_native_ad_container,threeHolder.media_view_three);
                    threeHolder.media_view_three.start();
                } else {
                    threeHolder.media_view_three.setVisibility(View.GONE);
                    threeHolder.img_three.setVisibility(View.VISIBLE);
                    mIMultiAdObject.registerView(threeHolder.my_native_ad_container,null);
                }


                break;

            case 5:
            case 15:
                LoadImage(mImageUrl, fiveHolder.img_five);
                // Types 5 and 15 load two images: the main picture and the ad-mark icon.
                LoadImage(mIconUrl, fiveHolder.img_five_da_icon);
                fiveHolder.txt_five.setText(mDes);
                fiveHolder.txt_five_title.setText(mTitle);

                //获取actionView布局，添加到当前的布局即可
                mActionView = mIMultiAdObject.getActionView();
                if (mActionView!=null) {
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                    fiveHolder.ly_native_ad_container.addView(mActionView.getView(), params);
                }
                if (patternType == 4) {//视频
                    fiveHolder.media_view_five.setVisibility(View.VISIBLE);
                    fiveHolder.img_five.setVisibility(View.GONE);
                    mIMultiAdObject.registerView(fiveHolder.ly_native_ad_container, fiveHolder.media_view_five);
                    fiveHolder.media_view_five.start();
                } else {
                    fiveHolder.media_view_five.setVisibility(View.GONE);
                    fiveHolder.img_five.setVisibility(View.VISIBLE);
                    mIMultiAdObject.registerView(fiveHolder.ly_native_ad_container,null);
                }


                break;
        }
        // Runs for every type and reads from view, so the app-info ids are looked up in whichever
        // layout was inflated.
        initNativeSixView(view);
        ArrayList<View> clickView = new ArrayList<>();
        clickView.add(view);
        FrameLayout.LayoutParams layoutParams = createLogoLayout();
        // Hands the bottom-left params from createLogoLayout to the response for its logo.
        mIMultiAdObject.bindLogoView(layoutParams);
        //实际的适配需要根据开发者在自己的sdk申请的广告位情况进行适配
        FrameLayout.LayoutParams privacyLayout = createPrivacyLayout();
        // Hands the bottom-right params to the response for its privacy mark.
        mIMultiAdObject.bindPrivacyView(privacyLayout);
		// The animation runs last, after content and registration are in place. It stays 0 unless
		// the constructor's config gates set it.
		if (animationtype > 0) {
            AnimationChoose(animationtype);
        }
    }
}

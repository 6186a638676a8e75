/*
 * Builds a native feed ad view for several ad SDK object types, picked by the suffix string and
 * laid out according to nativeType. The constructor first works out the slot size. It then reads
 * operation config, which may turn on an entrance animation or stop the close icon from working.
 * Last, it calls loadAd, which inflates the layout into this view, caches the child views in a
 * holder and fills the app info panel. Callers then call render. It copies title, description and
 * images out of the SDK object and fills the holder. It registers clicks and exposure with the SDK
 * until the first exposure and forwards events to the NativeListener. resume and destroy pass
 * lifecycle calls on to the SDK object.
 */
package com.my.adpoymer.adapter.csj.views.feed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.kwad.sdk.api.KsNativeAd;
import com.my.adpoymer.R;
import com.my.adpoymer.interfaces.NativeListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.OperationConfig;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.PrefsUtil;
import com.my.adpoymer.util.refutil.FrequencyUtil;
import com.my.adpoymer.view.AdLogoHelper;
import com.my.adpoymer.edimob.view.animators.AnimatorInterpolator;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeUnifiedADAppMiitInfo;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;

import vendor.ads.sdk.core.bean.material.MaterialData;
import vendor.ads.sdk.core.nativead.FeedNativeAd;
import vendor.ads.sdk.core.nativead.NativeInteractionListener;
import vendor.ads.sdk.core.util.CoroutineLauncher;

/**
 * Implements the touch listener that records press and release coordinates for the clickable ad
 * areas render registers it on. After loadAd the same instance is both the container and the
 * inflated layout root.
 */
public class TTMyAdView extends RelativeLayout implements View.OnTouchListener {
    /**
     * Used for inflation, density conversion and SDK binding; the jingdongzxr branches of render
     * cast it to Activity, so for that source it must be one.
     */
    private Context context;
    /**
     * Ad object from the SDK; methods cast it by suffix, so its runtime type must match:
     * NativeUnifiedADData for zxr, KsNativeAd for kuaishouzxr, FeedNativeAd for jingdongzxr. A
     * mismatch throws; inside render it is caught and the rest of render is skipped.
     */
    private Object mNativeEntry;
    /**
     * loadAd creates only the holder that matches nativeType; the other two stay null.
     */
    public OneHolder oneHolder;
    public ThreeHolder threeHolder;
    public FiveHolder fiveHolder;
    /**
     * Source key compared with equals in every branch, starting in initNativeSixView during
     * construction, so a null value throws there.
     */
    private String suffix;
    /**
     * Layout selector: 1, 2, 11 and 12 use OneHolder; 3, 4, 13 and 14 use ThreeHolder; 5 and 15
     * use FiveHolder; other values match no case in loadAd or render.
     */
    private int nativeType;
    /**
     * Set by loadAd to the return of inflate(layout, this), which for a non-null root is the root
     * itself, so it refers to this same instance; animations, decor and close callbacks act on it.
     */
    public TTMyAdView view;
    private NativeListener listener;
    private AdModel.SlotConfig mBean;
    private OperationConfig mOpEntry;
    private ImageView closeView;
    /**
     * Slot position captured at construction; render writes it back into mBean.
     */
    private int position;
    /**
     * Ad pattern type read from NativeUnifiedADData in render; 2 selects the video branch with the
     * MediaView, and any other value shows the static image.
     */
    private int patternType = 1;//视频类型
    /**
     * Set true by every exposure callback; render skips SDK binding once it is set, so a repeat
     * render after exposure only refreshes texts and images. volatile makes a write from a
     * callback visible to a later render on another thread.
     */
    private volatile boolean impressFinish = false;
    private String mTitle;
    private String mDes;
    private String mImageUrl;
    private String mIconUrl;
    /**
     * Slot size in pixels, derived in the constructor from the dp values in the slot config.
     */
    private int mWidth = 0;
    private int mHigh = 0;
    /**
     * Whether loadAd gives the close icon a listener; when the operation config sets it false, the
     * icon only starts closing the ad after a click callback attaches one.
     */
    private boolean canSk = true;
    /**
     * Frequency value from the operation config, passed to FrequencyUtil.checkFrequency together
     * with the slot id.
     */
    private int fre = 1;
    /**
     * Entrance animation code for AnimationChoose; 0 means none, and only the operation config
     * branch in the constructor changes it.
     */
    private int animationtype = 0;
    /**
     * Frame animation of the kuaishouzxr shake icon, kept after render starts it.
     */
    private AnimationDrawable animationDrawable;

    /**
     * App info panel views looked up by initNativeSixView; the panel is made visible only when the
     * SDK object carries app details.
     */
    private RelativeLayout my_linder_appinfo;
    private TextView my_app_name;
    private TextView my_app_version;
    private TextView my_app_version_develop;
    private TextView my_app_version_quanxian;
    private TextView my_app_version_yinsixieyi;
    private TextView my_app_version_gongnengjieshao;
    /**
     * Interaction type of the first jingdongzxr material; the value 1 makes render add a shake
     * view to the ad container.
     */
    private int mEventInteractionType;

    /**
     * Stores the inputs, resolves the pixel size, applies operation config and inflates the layout
     * through loadAd, so the holders exist before render is called. loadAd already reads
     * mNativeEntry and suffix in initNativeSixView, so both are assigned before it runs.
     */
    public TTMyAdView(Context context, AdModel.SlotConfig bean, String adSource, Object mNativeEntry, int type, NativeListener listener) {
        super(context);
        this.context = context;
        this.suffix = adSource;
        mBean = bean;
        position = mBean.getPosition();
        this.listener = listener;
        this.mNativeEntry = mNativeEntry;
        this.nativeType = type;
        //宽高未设置时使用默认宽高
        float w, h;
        // Defaults apply only when both sizes are 0; for width 360 and height 0 the code keeps 360
        // and 0 rather than the defaults.
        if (bean.getWidth() == 0.0f && bean.getHeight() == 0.0f) {
            w = bean.getDefaultWidth();
            h = bean.getDefaultHeight();
        } else {
            w = bean.getWidth();
            h = bean.getHeight();
        }
        mWidth = DensityUtil.dip2px(context, w);
        mHigh = DensityUtil.dip2px(context, h);

        // Per-slot operation config; when it is null, canSk stays true, animationtype stays 0 and
        // fre stays 1.
        mOpEntry = DensityUtil.getOperationConfig(context, bean.getSlotId());

        if (mOpEntry != null) {
            fre = mOpEntry.getFrequency();
            // Three gates must pass before the config's skip flag and animation take effect:
            // operation enabled on the slot, the frequency check for this slot, and the interval
            // test below.
            if (bean.isOperationEnabled() && FrequencyUtil.checkFrequency(context, fre, bean.getSlotId())) {
                // Milliseconds since the timestamp stored under "dis" followed by the slot id.
                long timeDis = System.currentTimeMillis() - PrefsUtil.getLong(context,
                        "dis" + bean.getSlotId());
                // The interval in minutes is turned into milliseconds: 5 minutes gives 5 * 60 *
                // 1000 = 300000. A timestamp stored 200000 ms ago keeps the defaults, and one
                // stored 400000 ms ago applies the config.
                if (timeDis > mOpEntry.getIntervalMinutes() * 60 * 1000//超过间隔时间
                ) {
                    canSk = mOpEntry.canSkip();
                    animationtype = mOpEntry.getAnimationType();
                }
            }
        }

        loadAd();

    }


    /**
     * Maps the configured code to an effect on view. Codes 1 and 15 build animators that are
     * started here; 3, 4 and 5 attach view Animations with setAnimation; the remaining codes start
     * their own animators. Codes outside 1 to 15 fall to default and do nothing.
     */
    private void AnimationChoose(int aType) {

        switch (aType) {
            case 1:
                //从顶部滑入//animatorSetOne
                animatorSetOne().start();
                break;
            case 2:
                //透明度增强再减弱//animatorSetTwo
                animatorSetTwo();
                break;
            case 3://抖动//animatorSetThree
                // setAnimation attaches the animation to the view instead of starting an animator;
                // the argument 3 gives three oscillations per run.
                view.setAnimation(animatorSetThree(3));
                break;
            case 4://左摇摆//animatorSetFour
                view.setAnimation(animatorSetFour(3));
                break;
            case 5:// 右摇摆//animatorSetFive
                view.setAnimation(animatorSetFive(3));
                break;
            case 6:
                //中间放大滑入//animatorSetSix
                animatorSetSix();
                break;
            case 7:
                // 从左侧滑入//animatorSetSeven
                animatorSetSeven();
                break;
            case 8:
                //从右侧滑入//animatorSetEight
                animatorSetEight();
                break;
            case 9:
                //从左上角滑入//animatorSetNine
                animatorSetNine();
                break;
            case 10:
                // 从右顶部滑入//animatorSetTen
                animatorSetTen();
                break;
            case 11:
                // 从顶部滑入//animatorSetEleven
                animatorSetEleven();
                break;
            case 12:
                //从右到左//animatorSetTwelve
                animatorSetTwelve();
                break;
            case 13:
                // 从底部到撞//animatorSetThirteen
                animatorSetThirteen();
                break;
            case 14:
                //  从左到右//animatorSetFourteen
                animatorSetFourteen();
                break;
            case 15:
                // 抖动掉//animatorSetFifteen
                animatorSetFifteen().start();
                break;
            default:
                break;
        }
    }

    /**
     * Slides view down from 300 px above its layout position to rest over one second.
     */
    private void animatorSetEleven() {
        //从顶部滑入
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -300, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Bounce with decaying height: 0, 30, 0, 20, 0, 10, 0 px over 1200 ms, six segments of 200 ms
     * each. The set is returned unstarted, and AnimationChoose starts it.
     */
    private AnimatorSet animatorSetFifteen() {
        AnimatorSet set = new AnimatorSet();

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, 30, 0, 20, 0, 10, 0);
        animator.setDuration(1200);
        set.play(animator);

        return set;
    }

    /**
     * Swings around a pivot at the horizontal centre of the bottom edge. CycleInterpolator(counts)
     * runs a sine over the duration, so the 0 to 10 degree range also swings to -10; with counts 3
     * that makes three swings per 2000 ms run, and repeat count 1 plays it twice, 4 s in total.
     */
    public static Animation animatorSetFive(int counts) {
        //旋转
        Animation rotateAnimation = new RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setInterpolator(new CycleInterpolator(counts));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(2000);     //设置动画持续周期

        return rotateAnimation;
    }

    /**
     * Same swing as animatorSetFive, but the pivot y is -1.0 of the height, one view height above
     * the top edge, so the view sweeps a wider arc.
     */
    public static Animation animatorSetFour(int counts) {
        //旋转动画
        Animation rotateAnimation = new RotateAnimation(0f, 10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -1.0f);
        rotateAnimation.setInterpolator(new CycleInterpolator(counts));
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(2000);     //设置动画持续周期
        return rotateAnimation;
    }

    /**
     * Slides in horizontally from 1000 px to the left over one second.
     */
    private void animatorSetFourteen() {
        //从左到右
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -1000, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Combines a translation from (-800, -100) px to rest with a rotation from -90 degrees to 0,
     * both over one second. The rotation pivots on a point 100 px left of the view and 1.2 view
     * heights down.
     */
    private void animatorSetNine() {
        //从左上角边滑入

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(view, "translationX", -800, 0);

        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);

        animatorX1.setDuration(1000);
        animatorX2.setDuration(1000);
        set.play(animatorX1).with(animatorX2);
        // setDuration on the set overrides the durations of its children, here with the same 1000
        // ms.
        set.setDuration(1000).start();

        Animation anim = new RotateAnimation(-90f, 0f, Animation.ABSOLUTE, -100f, Animation.RELATIVE_TO_SELF, 1.2f);
        anim.setDuration(1000);
        view.setAnimation(anim);
    }

    /**
     * Drops in from 200 px above over 2000 ms using AnimatorInterpolator; it is returned
     * unstarted, and AnimationChoose starts it.
     */
    private ObjectAnimator animatorSetOne() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -200, 0);
        animator.setInterpolator(new AnimatorInterpolator());
        animator.setDuration(2000);

        return animator;
    }

    /**
     * Upper-right counterpart of animatorSetNine: a translation from (500, -100) px plus a
     * rotation from 90 degrees to 0 around a pivot at 1.2 times the width and height, over one
     * second.
     */
    private void animatorSetTen() {
        //从右上角滑入

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animatorX1 = ObjectAnimator.ofFloat(view, "translationX", 500, 0);
        ObjectAnimator animatorX2 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);

        animatorX1.setDuration(1000);
        animatorX2.setDuration(1000);
        set.play(animatorX1).with(animatorX2);
        set.setDuration(1000).start();

        Animation anim = new RotateAnimation(90f, 0f, Animation.RELATIVE_TO_SELF, 1.2f, Animation.RELATIVE_TO_SELF, 1.2f);
        anim.setDuration(1000);
        view.setAnimation(anim);
    }

    /**
     * Rises from 200 px below its position to rest in one second.
     */
    private void animatorSetThirteen() {
        //从底部到撞
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 200, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Horizontal shake: CycleInterpolator(counts) shapes a 10 px translation so the view moves
     * right and left counts times per 1000 ms run; repeat count 1 runs it twice.
     */
    public static Animation animatorSetThree(int counts) {
        //抖动
        Animation translateAnimation = new TranslateAnimation(0f, 10f, 0f, 0f);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setRepeatCount(1);
        translateAnimation.setDuration(1000);

        return translateAnimation;
    }

    /**
     * Slides in from 1000 px to the right over one second.
     */
    private void animatorSetTwelve() {
        //从右到左
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Sets the drawable at once, with no loading step.
     */
    public void LoadImage(Drawable imageDrawable, ImageView imageView) {
        imageView.setImageDrawable(imageDrawable);
    }

    /**
     * Loads asynchronously through ImageLoader. The ImageView changes only on a non-null result,
     * and errors leave whatever image it already shows.
     */
    public void LoadImage(String imageUrl, ImageView imageView) {
        ImageLoader.getInstance().load(imageUrl, new ImageLoader.ImageLoadCallback() {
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
     * Fades alpha from 0 to 1 while sliding in from 1000 px to the right, both over 500 ms. Repeat
     * count 1 with the default restart mode plays each once more from its start values, so the
     * slide-in happens twice over 1000 ms.
     */
    public void animatorSetEight() {
        //从右边边滑入
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnimator.setDuration(500);
        //重复次数
        alphaAnimator.setRepeatCount(1);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        animatorX.setDuration(500);
        //重复次数
        animatorX.setRepeatCount(1);
        set.playTogether(alphaAnimator, animatorX);
        set.start();
    }

    /**
     * Left-side twin of animatorSetEight: the same fade and double slide, starting 1000 px to the
     * left.
     */
    public void animatorSetSeven() {
        //从左边边滑入
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        alphaAnimator.setDuration(500);
        //重复次数
        alphaAnimator.setRepeatCount(1);

        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "translationX", -1000, 0);
        animatorX.setDuration(500);
        //重复次数
        animatorX.setRepeatCount(1);
        set.playTogether(alphaAnimator, animatorX);
        set.start();
    }

    /**
     * Pulses alpha and both scales together through eight keyframes spread evenly over 1000 ms,
     * about 143 ms apart. It starts at 0.8 and settles at full size and opacity.
     */
    public void animatorSetSix() {
        //从中间缩放滑入
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.9f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.95f, 1.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.95f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2, holder3).setDuration(1000).start();

    }

    /**
     * Dips alpha and scale from 1.0 to 0.9, then climbs back in steps of 0.01. Thirteen keyframes
     * over 1500 ms give twelve segments of 125 ms; the second segment holds at 0.9.
     */
    public void animatorSetTwo() {
        //透明度增强再减弱
        PropertyValuesHolder holder1 = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0.9f,
                0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        PropertyValuesHolder holder2 = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0.9f,
                0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.9f,
                0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        ObjectAnimator.ofPropertyValuesHolder(view, holder1, holder2, holder3).setDuration(1500).start();

    }


    /**
     * Removes view from its parent, which detaches this whole ad since view is this instance. It
     * then destroys the SDK object when that is a NativeUnifiedADData or a TTFeedAd; other entry
     * types get no destroy call here.
     */
    public void destroy() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        if (mNativeEntry instanceof NativeUnifiedADData)
            ((NativeUnifiedADData) mNativeEntry).destroy();
        else if (mNativeEntry instanceof TTFeedAd)
            ((TTFeedAd) mNativeEntry).destroy();
    }

    /**
     * Fills the holder made by loadAd with ad content and wires up the SDK, in this order. It
     * reads title, description, image and icon from the entry by suffix, then binds to the layout
     * for nativeType, registering clicks and exposure only while impressFinish is false. It then
     * adds decor, runs the entrance animation, restores the slot position and, for zxr, sets the
     * event listener. An exception such as a wrong entry type or an empty image list stops the
     * remaining steps and is only printed.
     */
    public void render() {
        try {
            // The zxr source supplies all four fields and the pattern type; the other sources
            // leave patternType at 1.
            if (suffix.equals("zxr")) {
                NativeUnifiedADData ad = (NativeUnifiedADData) mNativeEntry;
                mTitle = ad.getTitle();
                mDes = ad.getDesc();
                mImageUrl = ad.getImgUrl();
                mIconUrl = ad.getIconUrl();
                patternType = ad.getAdPatternType();
            } else if (suffix.equals("kuaishouzxr")) {
                KsNativeAd ad = (KsNativeAd) mNativeEntry;
                // The app name serves as title. The first image in the list becomes the main
                // image, and the app icon is used when the list is null or empty.
                mTitle = ad.getAppName();
                mDes = ad.getAdDescription();
                if (ad.getImageList() != null && ad.getImageList().size() > 0)
                    mImageUrl = ad.getImageList().get(0).getImageUrl();
                else
                    mImageUrl = ad.getAppIconUrl();
                mIconUrl = ad.getAppIconUrl();
            } else if (suffix.equals("jingdongzxr")) {
                FeedNativeAd ad = (FeedNativeAd) mNativeEntry;
                // The first material is used only when the list exists and is non-empty and its
                // first entry is non-null; otherwise the fields keep their earlier values.
                // mIconUrl is not set on this path.
                if (ad != null && ad.getDataList() != null
                        && !ad.getDataList().isEmpty() && ad.getDataList().get(0) != null) {
                    MaterialData nativeADDataRef = ad.getDataList().get(0);

                    mTitle = nativeADDataRef.getTitle();
                    mDes = nativeADDataRef.getDescription();
                    // Takes the first image URL; an empty list throws IndexOutOfBoundsException,
                    // which the outer catch absorbs.
                    mImageUrl = nativeADDataRef.getImageUrls().get(0);
                    mEventInteractionType = nativeADDataRef.getEventInteractionType();
                }
            }
            // Each group of nativeType values shares one holder: 1, 2, 11 and 12 use oneHolder, 3,
            // 4, 13 and 14 use threeHolder, and 5 and 15 use fiveHolder. Other values skip content
            // binding, but decor and animation below still run.
            switch (nativeType) {
                case 1:
                case 2:
                case 11:
                case 12:
                    LoadImage(mImageUrl, oneHolder.img_one);
                    // Sets the logo from the source name; the jingdongzxr branch below may replace
                    // it with the SDK bitmap.
                    AdLogoHelper.setLogo(context, suffix, oneHolder.my_upplogo);
                    oneHolder.txt_one.setText(mTitle);
                    oneHolder.txt_one_desc.setText(mDes);
                    // Only zxr video ads (pattern 2) swap the static image for the MediaView; in
                    // every other case the image stays visible.
                    if (suffix.equals("zxr") && patternType == 2) {
                        oneHolder.img_one.setVisibility(GONE);
                        oneHolder.media_view_one.setVisibility(VISIBLE);
                    } else {
                        oneHolder.img_one.setVisibility(VISIBLE);
                        oneHolder.media_view_one.setVisibility(GONE);

                    }

                    // Binding happens only until exposure: once an exposure callback sets
                    // impressFinish, later render calls skip this block, so the view is not
                    // registered again.
                    if (suffix.equals("zxr") && !impressFinish) {
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(oneHolder.rel_one);
                        NativeUnifiedADData data = (NativeUnifiedADData) mNativeEntry;
                        // Registers the container, with rel_one as the clickable area; the layout
                        // params argument is null here, unlike in the three-image layouts.
                        data.bindAdToView(context, oneHolder.ly_native_ad_container, null,
                                clickableViews);

                        // Records touch coordinates; the listener returns false, so the SDK's own
                        // click handling still runs.
                        oneHolder.rel_one.setOnTouchListener(this);
                        if (patternType == 2) {
                            // Muted autoplay options; the MediaView is bound only for pattern 2,
                            // matching the visibility switch above.
                            VideoOption option = new VideoOption
                                    .Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(0)
                                    .build();
                            data.bindMediaView(
                                    oneHolder.media_view_one,
                                    option,
                                    new NativeADMediaListener() {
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
                                        public void onVideoCompleted() {

                                        }

                                        @Override
                                        public void onVideoLoaded(int i) {

                                        }

                                        @Override
                                        public void onVideoStop() {

                                        }

                                        @Override
                                        public void onVideoError(AdError adError) {
                                            // Only video errors reach the listener, as failure
                                            // code "8502"; the other media callbacks are ignored.
                                            listener.onAdFailed("8502");
                                        }

                                        @Override
                                        public void onVideoClicked() {

                                        }
                                    });
                        }
                    } else if (suffix.equals("kuaishouzxr") && !impressFinish) {
                        // Types 11 and 12 add a looping shake icon: the frame animation resource
                        // is set on my_img_shake, read back and started, and my_frame_shake is
                        // hidden.
                        if (nativeType == 11 || nativeType == 12) {
                            oneHolder.frame_shake.setVisibility(View.VISIBLE);
                            oneHolder.my_img_shake.setVisibility(View.VISIBLE);
                            oneHolder.my_frame_shake.setVisibility(GONE);
                            oneHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake);
                            // getDrawable returns the AnimationDrawable built from the resource,
                            // which must be started explicitly before it plays.
                            animationDrawable = (AnimationDrawable) oneHolder.my_img_shake.getDrawable();
                            animationDrawable.start();
                        }
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(oneHolder.rel_one);
                        KsNativeAd ksNativeAd = (KsNativeAd) mNativeEntry;
                        // The SDK reports clicks and impressions through this listener, which
                        // forwards them to the NativeListener.
                        ksNativeAd.registerViewForInteraction(oneHolder.ly_native_ad_container, clickableViews, new KsNativeAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                // After a click the close icon gets a listener even when canSk was
                                // false, so the ad can be closed once it has been clicked.
                                // TTMyAdView.this.view is spelled out because the callback
                                // parameter named view hides the field.
                                listener.onAdClick();
                                if (closeView != null)
                                    closeView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            listener.onADClosed(TTMyAdView.this.view);
                                        }
                                    });
                            }

                            @Override
                            public void onAdShow(KsNativeAd ksNativeAd) {
                                // Marks exposure so later renders skip rebinding, then reports
                                // display.
                                impressFinish = true;
                                listener.onAdDisplay();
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
                    } else if (suffix.equals("jingdongzxr") && !impressFinish) {

                        // A non-null bitmap from CoroutineLauncher replaces the logo that
                        // AdLogoHelper set above.
                        Bitmap bitmap = CoroutineLauncher.getLogoBitmap(context);
                        if (bitmap != null) {
                            oneHolder.my_upplogo.setImageBitmap(bitmap);
                        }
                        // Interaction type 1 adds an 80 dp square shake view centred in the ad
                        // container.
                        if (mEventInteractionType == 1) {
                            View v = CoroutineLauncher.createShakeView(context, "点击或摇一摇");
                            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams
                                    (
                                            DensityUtil.dip2px(context, 80),
                                            DensityUtil.dip2px(context, 80)
                                    );
                            layoutParam.gravity = Gravity.CENTER;
                            v.setLayoutParams(layoutParam);
                            oneHolder.ly_native_ad_container.addView(v);
                        }
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(oneHolder.rel_one);
                        FeedNativeAd nativeADData = (FeedNativeAd) mNativeEntry;
                        // Requires context to be an Activity; otherwise the cast throws and the
                        // outer catch ends render before the decor and animation steps.
                        nativeADData.registerNativeView(
                                ((Activity) context),
                                oneHolder.ly_native_ad_container,
                                clickableViews,
                                null,
                                new NativeInteractionListener() {
                                    @Override
                                    public void onExposure() {
                                        impressFinish = true;
                                        listener.onAdDisplay();
                                    }

                                    @Override
                                    public void onClick(View view) {
                                        // Same click handling as the other sources: report the
                                        // click, then give the close icon its listener.
                                        listener.onAdClick();
                                        if (closeView != null)
                                            closeView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    listener.onADClosed(TTMyAdView.this.view);
                                                }
                                            });

                                    }

                                    @Override
                                    public void onClose(@Nullable View view) {

                                    }
                                }
                        );
                    }
                    break;
                case 3:
                case 4:
                case 13:
                case 14:
                    // The three-image layouts set texts before the logo. The video or image
                    // visibility switch happens only inside the zxr binding branch, so other
                    // sources keep the layout's default visibility.
                    LoadImage(mImageUrl, threeHolder.img_three);
                    threeHolder.txt_three.setText(mTitle);
                    threeHolder.txt_ly_desc.setText(mDes);
                    AdLogoHelper.setLogo(context, suffix, threeHolder.my_upplogo);
                    if (suffix.equals("zxr") && !impressFinish) {
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(threeHolder.rel_three);
                        NativeUnifiedADData data = (NativeUnifiedADData) mNativeEntry;
                        // Unlike the other layouts, bindAdToView gets layout params of 30 by 15 dp
                        // anchored bottom-right instead of null.
                        FrameLayout.LayoutParams lParam = new FrameLayout.LayoutParams
                                (
                                        DensityUtil.dip2px(context, 30),
                                        DensityUtil.dip2px(context, 15),
                                        Gravity.BOTTOM | Gravity.RIGHT
                                );

                        data.bindAdToView(context,
                                threeHolder.ly_native_ad_container, lParam, clickableViews);


                        threeHolder.rel_three.setOnTouchListener(this);
                        if (patternType == 2) {
                            threeHolder.img_three.setVisibility(GONE);
                            threeHolder.media_view_three.setVisibility(VISIBLE);
                        } else {
                            threeHolder.img_three.setVisibility(VISIBLE);
                            threeHolder.media_view_three.setVisibility(GONE);

                        }
                        if (patternType == 2) {
                            VideoOption option = new VideoOption
                                    .Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(0)
                                    .build();
                            data.bindMediaView(
                                    threeHolder.media_view_three,
                                    option,
                                    new NativeADMediaListener() {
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
                                        public void onVideoCompleted() {

                                        }

                                        @Override
                                        public void onVideoLoaded(int i) {

                                        }

                                        @Override
                                        public void onVideoStop() {

                                        }

                                        @Override
                                        public void onVideoError(AdError adError) {
                                            listener.onAdFailed("8502");
                                        }

                                        @Override
                                        public void onVideoClicked() {

                                        }
                                    });
                        }
                    } else if (suffix.equals("kuaishouzxr") && !impressFinish) {
                        // Types 13 and 14 use the small shake animation, mirroring types 11 and 12
                        // in the single-image layouts.
                        if (nativeType == 13 || nativeType == 14) {
                            threeHolder.frame_shake.setVisibility(View.VISIBLE);
                            threeHolder.my_img_shake.setVisibility(View.VISIBLE);
                            threeHolder.my_frame_shake.setVisibility(GONE);
                            threeHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                            animationDrawable = (AnimationDrawable) threeHolder.my_img_shake.getDrawable();
                            animationDrawable.start();
                        }
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(threeHolder.rel_three);
                        KsNativeAd ksNativeAd = (KsNativeAd) mNativeEntry;
                        ksNativeAd.registerViewForInteraction(threeHolder.ly_native_ad_container,
                                clickableViews, new KsNativeAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                        listener.onAdClick();
                                        if (closeView != null)
                                            closeView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    listener.onADClosed(TTMyAdView.this.view);
                                                }
                                            });
                                    }

                                    @Override
                                    public void onAdShow(KsNativeAd ksNativeAd) {
                                        impressFinish = true;
                                        listener.onAdDisplay();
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
                    } else if (suffix.equals("jingdongzxr") && !impressFinish) {
                        Bitmap bitmap = CoroutineLauncher.getLogoBitmap(context);
                        if (bitmap != null) {
                            threeHolder.my_upplogo.setImageBitmap(bitmap);
                        }
                        // Here the 40 dp shake view sits at the vertical centre of the end edge,
                        // with a right margin from DensityUtil.toPixels(context, 100), rather than
                        // in the centre.
                        if (mEventInteractionType == 1) {
                            View v = CoroutineLauncher.createShakeView(context, "点击或摇一摇");
                            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams
                                    (
                                            DensityUtil.dip2px(context, 40),
                                            DensityUtil.dip2px(context, 40)
                                    );

                            layoutParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
                            layoutParam.rightMargin = DensityUtil.toPixels(context, 100);
                            v.setLayoutParams(layoutParam);
                            threeHolder.ly_native_ad_container.addView(v);
                        }
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(threeHolder.rel_three);

                        final FeedNativeAd nativeADData = (FeedNativeAd) mNativeEntry;
                        // Same Activity requirement as in the single-image branch; a failed cast
                        // ends render here.
                        nativeADData.registerNativeView((Activity) context, threeHolder.ly_native_ad_container, clickableViews, null, new NativeInteractionListener() {
                            @Override
                            public void onExposure() {
                                impressFinish = true;
                                listener.onAdDisplay();

                            }

                            @Override
                            public void onClick(View view) {
                                listener.onAdClick();
                                if (closeView != null)
                                    closeView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            listener.onADClosed(TTMyAdView.this.view);
                                        }
                                    });
                            }

                            @Override
                            public void onClose(@Nullable View view) {

                            }
                        });
                    }
                    break;
                case 5:
                case 15:
                    // Only this layout shows the icon image as well, and it puts the description
                    // and the title in separate text views.
                    LoadImage(mImageUrl, fiveHolder.img_five);
                    LoadImage(mIconUrl, fiveHolder.img_five_da_icon);
                    AdLogoHelper.setLogo(context, suffix, fiveHolder.my_upplogo);
                    fiveHolder.txt_five.setText(mDes);
                    fiveHolder.txt_five_title.setText(mTitle);
                    if (suffix.equals("zxr") && patternType == 2) {
                        fiveHolder.img_five.setVisibility(GONE);
                        fiveHolder.media_view_five.setVisibility(VISIBLE);
                    } else {
                        fiveHolder.img_five.setVisibility(VISIBLE);
                        fiveHolder.media_view_five.setVisibility(GONE);
                    }
                    if (suffix.equals("zxr") && !impressFinish) {
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(fiveHolder.rel_five);
                        NativeUnifiedADData data = (NativeUnifiedADData) mNativeEntry;
                        data.bindAdToView(context,
                                fiveHolder.ly_native_ad_container, null, clickableViews);
                        fiveHolder.rel_five.setOnTouchListener(this);
                        if (patternType == 2) {
                            VideoOption option = new VideoOption
                                    .Builder()
                                    .setAutoPlayMuted(true)
                                    .setAutoPlayPolicy(0)
                                    .build();
                            data.bindMediaView(
                                    fiveHolder.media_view_five,
                                    option,
                                    new NativeADMediaListener() {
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
                                        public void onVideoCompleted() {

                                        }

                                        @Override
                                        public void onVideoLoaded(int i) {

                                        }

                                        @Override
                                        public void onVideoStop() {

                                        }

                                        @Override
                                        public void onVideoError(AdError adError) {
                                            listener.onAdFailed("8502");
                                        }

                                        @Override
                                        public void onVideoClicked() {

                                        }
                                    });
                        }
                    } else if (suffix.equals("kuaishouzxr") && !impressFinish) {
                        // Only type 15 gets the shake icon; type 5 keeps the plain layout.
                        if (nativeType == 15) {
                            fiveHolder.frame_shake.setVisibility(View.VISIBLE);
                            fiveHolder.my_img_shake.setVisibility(View.VISIBLE);
                            fiveHolder.my_frame_shake.setVisibility(GONE);
                            fiveHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake);
                            animationDrawable = (AnimationDrawable) fiveHolder.my_img_shake.getDrawable();
                            animationDrawable.start();
                        }
                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(fiveHolder.rel_five);
                        KsNativeAd ksNativeAd = (KsNativeAd) mNativeEntry;
                        ksNativeAd.registerViewForInteraction(fiveHolder.ly_native_ad_container,
                                clickableViews, new KsNativeAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                                        listener.onAdClick();
                                        if (closeView != null)
                                            closeView.setOnClickListener(new OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    listener.onADClosed(TTMyAdView.this.view);
                                                }
                                            });
                                    }

                                    @Override
                                    public void onAdShow(KsNativeAd ksNativeAd) {
                                        impressFinish = true;
                                        listener.onAdDisplay();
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
                    } else if (suffix.equals("jingdongzxr") && !impressFinish) {
                        Bitmap bitmap = CoroutineLauncher.getLogoBitmap(context);
                        if (bitmap != null) {
                            fiveHolder.my_upplogo.setImageBitmap(bitmap);
                        }
                        // Interaction type 1 adds a 100 dp square shake view centred in the
                        // container.
                        if (mEventInteractionType == 1) {
                            View v = CoroutineLauncher.createShakeView(context, "点击或摇一摇");

                            FrameLayout.LayoutParams layoutParam = new
                                    FrameLayout.LayoutParams
                                    (
                                            DensityUtil.dip2px(context, 100),
                                            DensityUtil.dip2px(context, 100)
                                    );
                            layoutParam.gravity = Gravity.CENTER;
                            v.setLayoutParams(layoutParam);
                            fiveHolder.ly_native_ad_container.addView(v);
                        }

                        ArrayList<View> clickableViews = new ArrayList<View>();
                        clickableViews.add(fiveHolder.rel_five);
                        final FeedNativeAd nativeADData = (FeedNativeAd) mNativeEntry;
                        // This layout registers rel_five as the view passed to the SDK, not the
                        // NativeAdContainer used by the other two layouts.
                        nativeADData.registerNativeView((Activity) context, fiveHolder.rel_five, clickableViews, null, new NativeInteractionListener() {
                            @Override
                            public void onExposure() {
                                impressFinish = true;
                                listener.onAdDisplay();

                            }

                            @Override
                            public void onClick(View view) {
                                listener.onAdClick();
                                if (closeView != null)
                                    closeView.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            listener.onADClosed(TTMyAdView.this.view);

                                        }
                                    });
                            }

                            @Override
                            public void onClose(@Nullable View view) {

                            }
                        });
                    }
                    break;
            }
            // Adds the AdLogoHelper decor on top of view when the slot config enables it.
            if (mBean.isDecorEnabled())
                view.addView(AdLogoHelper.createDecorView(context, view, mBean.getDecorType()));
            // animationtype is non-zero only when the operation config gates in the constructor
            // passed.
            if (animationtype > 0) {//动画
                AnimationChoose(animationtype);
            }
            // Writes back the position captured at construction, replacing any change made to the
            // slot config since then.
            mBean.setPosition(position);
            // zxr reports exposure and clicks through this event listener instead of a binding
            // argument; it is set after binding and only before the first exposure.
            if (suffix.equals("zxr") && !impressFinish) {
                ((NativeUnifiedADData) mNativeEntry).setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        impressFinish = true;
                        listener.onAdDisplay();
                    }

                    @Override
                    public void onADClicked() {
                        listener.onAdClick();
                        if (closeView != null)
                            closeView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // view here is the outer field, since these callbacks have no
                                    // view parameter; it is the same instance as
                                    // TTMyAdView.this.view.
                                    listener.onADClosed(view);
                                }
                            });
                    }

                    @Override
                    public void onADError(AdError error) {

                    }

                    @Override
                    public void onADStatusChanged() {

                    }
                });
            }
        } catch (Exception e) {
            // The error is only printed; nothing reaches the listener from this catch.
            e.printStackTrace();
        }
    }

    /**
     * Forwards resume only for zxr; the other sources get no call here.
     */
    public void resume() {
        if (suffix.equals("zxr")) {
            ((NativeUnifiedADData) mNativeEntry).resume();
        }
    }

    /**
     * Inflates the layout for nativeType into this view, caches its child views in a holder, then
     * sets up the app info panel, touch recording and the close icon. When view is already set,
     * the one and three holders are read from the view's tag instead of inflating again.
     */
    public void loadAd() {

        switch (nativeType) {
            case 1:
            case 2:

            case 11:
            case 12:
                if (view != null) {//不为空时控制数据重用
                    oneHolder = (OneHolder) view.getTag();
                } else {
                    oneHolder = new OneHolder();
                    // Types 1 and 11 use the title-logo layout, and 2 and 12 use the two-image
                    // layout; both fill the same OneHolder ids.
                    if (nativeType == 1 || nativeType == 11)
                        view = ((TTMyAdView) LayoutInflater.from(context)
                                .inflate(R.layout.pic_title_logo, this));
                    else
                        view = ((TTMyAdView) LayoutInflater.from(context)
                                .inflate(R.layout.pic_two, this));
                    // rel_img_one is looked up only for the title-logo layout, so it stays null
                    // for types 2 and 12.
                    if (nativeType == 1 || nativeType == 11)
                        oneHolder.rel_img_one = (RelativeLayout) view.findViewById(R.id.rel_img_one);
                    oneHolder.img_icon_one = (ImageView) view.findViewById(R.id.img_icon_one);
                    oneHolder.media_view_one = (MediaView) view.findViewById(R.id.media_view_one);
                    oneHolder.img_one = (ImageView) view.findViewById(R.id.img_one);
                    oneHolder.txt_one = (TextView) view.findViewById(R.id.txt_one);
                    oneHolder.rel_one = (RelativeLayout) view.findViewById(R.id.rel_one);

                    oneHolder.txt_one_desc = (TextView) view.findViewById(R.id.txt_one_desc);
                    oneHolder.ly_native_ad_container = (NativeAdContainer) view.findViewById(R.id.ly_native_ad_container);
                    oneHolder.my_upplogo = (ImageView) view.findViewById(R.id.my_upplogo);
                    oneHolder.frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
                    oneHolder.my_img_shake = (ImageView) view.findViewById(R.id.my_img_shake);
                    oneHolder.my_frame_shake = (FrameLayout) view.findViewById(R.id.my_frame_shake);
                    // The holder is stored as the tag, so a repeat loadAd reuses it instead of
                    // inflating again.
                    view.setTag(oneHolder);
                }
                break;
            case 3:
            case 4:

            case 13:
            case 14:
                if (view != null) {//不为空时控制数据重用
                    threeHolder = (ThreeHolder) view.getTag();
                } else {
                    if (nativeType == 3 || nativeType == 13) {

                        view = ((TTMyAdView) LayoutInflater.from(context)
                                .inflate(R.layout.pic_threenew, this));
                    } else {
                        view = ((TTMyAdView) LayoutInflater.from(context)
                                .inflate(R.layout.pic_four, this));
                    }
                    threeHolder = new ThreeHolder();
                    threeHolder.img_icon_three = (ImageView) view.findViewById(R.id.img_icon_three);
                    // In both three-layout variants the image and title come from the ids ending
                    // in _qm.
                    threeHolder.img_three = (ImageView) view.findViewById(R.id.img_three_qm);
                    threeHolder.txt_three = (TextView) view.findViewById(R.id.txt_three_qm);
                    threeHolder.rel_three = (RelativeLayout) view.findViewById(R.id.rel_three);
                    threeHolder.media_view_three = (MediaView) view.findViewById(R.id.media_view_three);
                    threeHolder.txt_ly_desc = (TextView) view.findViewById(R.id.ly_txt_desc);
                    threeHolder.ly_native_ad_container = (NativeAdContainer) view.findViewById(R.id.ly_native_ad_container);
                    threeHolder.my_upplogo = (ImageView) view.findViewById(R.id.my_upplogo);
                    threeHolder.frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
                    threeHolder.my_img_shake = (ImageView) view.findViewById(R.id.my_img_shake);
                    threeHolder.my_frame_shake = (FrameLayout) view.findViewById(R.id.my_frame_shake);
                    view.setTag(threeHolder);
                }
                break;
            case 5:

            case 15:
                if (view != null) {//不为空时控制数据重用
                    fiveHolder = (FiveHolder) view.getTag();
                } else {
                    // Types 5 and 15 share one layout.
                    view = ((TTMyAdView) LayoutInflater.from(context)
                            .inflate(R.layout.pic_five, this));
                    fiveHolder = new FiveHolder();
                    fiveHolder.rel_five = (RelativeLayout) view.findViewById(R.id.rel_five);
                    fiveHolder.img_five_da_icon = (ImageView) view.findViewById(R.id.img_five_da_icon);
                    fiveHolder.txt_five_title = (TextView) view.findViewById(R.id.txt_five_title);
                    fiveHolder.txt_five = (TextView) view.findViewById(R.id.txt_five);
                    fiveHolder.img_five = (ImageView) view.findViewById(R.id.img_five);
                    fiveHolder.media_view_five = (MediaView) view.findViewById(R.id.media_view_five);
                    fiveHolder.img_icon_five = (ImageView) view.findViewById(R.id.img_icon_five);
                    fiveHolder.ly_native_ad_container = (NativeAdContainer) view.findViewById(R.id.ly_native_ad_container);
                    fiveHolder.my_upplogo = (ImageView) view.findViewById(R.id.my_upplogo);
                    fiveHolder.frame_shake = (FrameLayout) view.findViewById(R.id.frame_shake);
                    fiveHolder.my_img_shake = (ImageView) view.findViewById(R.id.my_img_shake);
                    fiveHolder.my_frame_shake = (FrameLayout) view.findViewById(R.id.my_frame_shake);
                }

                break;
        }
        // Runs before render, so the app info panel reflects the entry as given at construction.
        initNativeSixView(view);
        // Root-level touch recorder that fills the same fields as onTouch; it returns false so
        // clicks still reach the ad views.
        view.setOnTouchListener(new OnTouchListener() {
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
                    default:
                        break;
                }

                return false;
            }
        });

        // The close icon is optional in the layout. Without canSk no listener is set here, and
        // only a later ad click gives it one.
        closeView = (ImageView) view.findViewById(R.id.icon_close);
        if (closeView != null && canSk) {
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onADClosed receives view, which is this instance.
                    listener.onADClosed(view);
                }
            });
        }
    }

    /**
     * Fills the bottom app info panel from the SDK object. zxr skips the panel when its app info
     * object is null, and kuaishouzxr skips it when the app name is null or empty. Other sources
     * leave the panel untouched. Each link opens a page through DensityUtil with a title and a
     * type string.
     */
    public void initNativeSixView(View view) {
        my_linder_appinfo = view.findViewById(R.id.ly_bottom_view);
        my_app_name = view.findViewById(R.id.my_app_name);
        my_app_version = view.findViewById(R.id.my_app_version);
        my_app_version_develop = view.findViewById(R.id.my_app_version_develop);
        my_app_version_quanxian = view.findViewById(R.id.my_app_version_quanxian);
        my_app_version_yinsixieyi = view.findViewById(R.id.my_app_version_yinsixieyi);
        my_app_version_gongnengjieshao = view.findViewById(R.id.my_app_version_gongnengjieshao);
        if (suffix.equals("zxr")) {
            NativeUnifiedADData nativeUnifiedADData = (NativeUnifiedADData) mNativeEntry;
            NativeUnifiedADAppMiitInfo nativeUnifiedADAppMiitInfo = nativeUnifiedADData.getAppMiitInfo();
            if (nativeUnifiedADAppMiitInfo == null) {
                return;
            } else {
                // The panel is shown only once details exist; otherwise the layout default
                // applies.
                my_linder_appinfo.setVisibility(VISIBLE);
                my_app_name.setText(nativeUnifiedADAppMiitInfo.getAppName());
                my_app_version.setText(nativeUnifiedADAppMiitInfo.getVersionName());
                my_app_version_develop.setText(nativeUnifiedADAppMiitInfo.getAuthorName());

                // The click handlers capture the info object, so each URL is read when the link is
                // tapped.
                my_app_version_yinsixieyi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String privacyAgreement = nativeUnifiedADAppMiitInfo.getPrivacyAgreement();
                        DensityUtil.showInfoPage(context, privacyAgreement, "隐私协议", "1");
                    }
                });
                my_app_version_quanxian.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String permissionsUrl = nativeUnifiedADAppMiitInfo.getPermissionsUrl();
                        DensityUtil.showInfoPage(context, permissionsUrl, "权限列表", "2");


                    }
                });
                my_app_version_gongnengjieshao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String descriptionUrl = nativeUnifiedADAppMiitInfo.getDescriptionUrl();
                        DensityUtil.showInfoPage(context, descriptionUrl, "功能介绍", "1");
                    }
                });

            }
        } else if (suffix.equals("kuaishouzxr")) {
            KsNativeAd ksNativeAd = (KsNativeAd) mNativeEntry;
            if (ksNativeAd.getAppName() == null || ksNativeAd.getAppName().equals("")) {
                return;
            } else {
                my_linder_appinfo.setVisibility(VISIBLE);
                my_app_name.setText(ksNativeAd.getAppName());
                my_app_version.setText(ksNativeAd.getAppVersion());
                my_app_version_develop.setText(ksNativeAd.getCorporationName());

                my_app_version_yinsixieyi.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String appPrivacyUrl = ksNativeAd.getAppPrivacyUrl();
                        DensityUtil.showInfoPage(context, appPrivacyUrl, "隐私协议", "1");
                    }
                });
                my_app_version_quanxian.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Permission info is passed as content, through showInfoPageWithContent
                        // with a null URL, rather than as a link.
                        String authorityInfo = ksNativeAd.getPermissionInfo();
                        DensityUtil.showInfoPageWithContent(context, null, "权限列表", "3", authorityInfo);
                    }
                });
                my_app_version_gongnengjieshao.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String introductionInfoUrl = ksNativeAd.getIntroductionInfoUrl();
                        DensityUtil.showInfoPage(context, introductionInfoUrl, "功能介绍", "1");
                    }
                });

            }
        }
    }

    /**
     * Child views of the single-image layouts, looked up once in loadAd and stored as the view
     * tag; a field stays null when its layout lacks the id.
     */
    public class OneHolder {
        public ImageView img_icon_one;
        public ImageView img_one;
        public MediaView media_view_one;
        public TextView txt_one;
        public RelativeLayout rel_one;

        public TextView txt_one_desc;
        public NativeAdContainer ly_native_ad_container;
        public ImageView my_upplogo;
        public FrameLayout frame_shake;
        public ImageView my_img_shake;
        public FrameLayout my_frame_shake;
        public RelativeLayout rel_img_one;
    }

    /**
     * Child views of the layout for types 5 and 15, looked up in loadAd; it is the only holder
     * with both a large icon and a separate title.
     */
    public class FiveHolder {
        public RelativeLayout rel_five;
        public ImageView img_five_da_icon;

        public TextView txt_five_title;
        public ImageView img_five;
        public ImageView img_icon_five;

        public MediaView media_view_five;
        public TextView txt_five;
        public NativeAdContainer ly_native_ad_container;
        public ImageView my_upplogo;
        public FrameLayout frame_shake;
        public ImageView my_img_shake;
        public FrameLayout my_frame_shake;
    }

    /**
     * Child views of the layouts for types 3, 4, 13 and 14, stored as the view tag for reuse.
     */
    public class ThreeHolder {
        public ImageView img_icon_three;
        public ImageView img_three;

        public RelativeLayout rel_three;
        public MediaView media_view_three;
        public TextView txt_three;
        public TextView txt_ly_desc;

        public NativeAdContainer ly_native_ad_container;
        public ImageView my_upplogo;
        public FrameLayout frame_shake;
        public ImageView my_img_shake;
        public FrameLayout my_frame_shake;
    }

    /**
     * Press and release positions relative to the touched view, written by both touch listeners.
     */
    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;
    //RawX是绝对于屏幕左上角的X坐标值
    private float mRawDX;
    private float mRawDY;
    private float mRawUX;
    private float mRawUY;
    /**
     * Press and release times in milliseconds from System.currentTimeMillis; mUpTime minus
     * mDownTime gives the press length, for example 120 ms for a quick tap.
     */
    private long mDownTime;
    private long mUpTime;

    /**
     * Registered on each layout's clickable area in the zxr branches. It captures only ACTION_DOWN
     * and ACTION_UP and returns false, so the event goes on to the SDK's click handling.
     */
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
            default:
                break;
        }
        return false;
    }
}

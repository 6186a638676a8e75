/*
 * Shows one native ad as a RelativeLayout. It inflates one of five layouts picked by the ad's draw
 * type and fills it with title, description, image, logo, optional video and app details. The
 * constructor reads the slide threshold and calls loadAd to inflate and wire views. render must
 * run next: it fills those views and turns on shake or twist triggers, gated by stored click data
 * and the time since the last click. A tap, a rightward slide, an accelerometer shake or gyroscope
 * rotation each builds one ClickData for NativeAd.handleClick and the listener. Window visibility
 * drives the one-time display and exposure reports and entrance animation, and gates sensor
 * clicks.
 */
package com.my.adpoymer.edimob.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.CycleInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.adpoymer.R;
import com.my.adpoymer.edimob.interfaces.MyNativeListener;
import com.my.adpoymer.edimob.jzvd.VideoPlayer;
import com.my.adpoymer.edimob.model.edimob.AdmObject;
import com.my.adpoymer.edimob.model.edimob.AppObject;
import com.my.adpoymer.edimob.model.edimob.BidObject;
import com.my.adpoymer.edimob.model.edimob.OptimizeObject;
import com.my.adpoymer.edimob.model.ClickData;
import com.my.adpoymer.edimob.model.NativeAd;
import com.my.adpoymer.edimob.util.AdCheckUtil;
import com.my.adpoymer.edimob.view.animators.AnimatorInterpolator;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.PrefsUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.weiget.TintedBitmapDrawable;
import com.my.adpoymer.weiget.util.AnimationUtil;

/**
 * Serves as its own touch and sensor listener, so touch coordinates and sensor state live in
 * fields shared by the touch callbacks, the sensor callback and the two click builders.
 */
public class MobAdView extends RelativeLayout implements View.OnTouchListener, SensorEventListener {

    private MyNativeListener listener;
    public String adSpaceid;
    /**
     * Set by loadAd to the inflated root; LayoutInflater.inflate with this as an attached root
     * returns that root, so this field refers to this same object, and a non-null value makes
     * loadAd reuse the holder stored as its tag.
     */
    public MobAdView view;
    private ImageView closeView;
    private BidObject mBidObject;
    private OptimizeObject mOptimizeObject;
    /**
     * Requested size converted from dp to pixels in the constructor; both stay 0 unless at least
     * one requested dimension is positive.
     */
    private int mWidth = 0;
    private int mHigh = 0;
    private String mDes;
    private String mImageUrl;
    private String mTitle;
    /**
     * Root-view tap coordinates, recorded on down and up by the touch listeners and copied into
     * ClickData for ordinary clicks of type 0.
     */
    private long mDownTime;
    private long mUpTime;
    private float mDownX;
    private float mUpX;
    private float mDownY;
    private float mUpY;
    private float mRawDX;
    private float mRawUX;
    private float mRawDY;
    private float mRawUY;
    public ThreeHolder threeHolder;
    private AnimationDrawable animationDrawable;
    private RelativeLayout slide_view_content;
    private NativeAd mNativeEntry;
    /**
     * Slide-bar coordinates recorded by handleSlideTouch; only the down and up values are sent
     * with a slide click of type 1.
     */
    private float mSlideDownX;
    private float mSlideMoveX;
    private float mSlideMoveRawDX;
    private float mSlideMoveRawUX;
    private float mSlideUpX;
    private float mSlideDownY;
    private float mSlideMoveY;
    private float mSlideMoveRawDY;
    private float mSlideMoveRawUY;
    private float mSlideUpY;
    private long mSlideDownTime;
    private long mSlideMoveTime;
    private long mSlideUpTime;
    private float mSlideRawDX;
    private float mSlideRawDY;
    private float mSlideRawUX;
    private float mSlideRawUY;
    /**
     * Slide distance in pixels taken from the first underscore-separated token of the optimize
     * slide value; 0 leaves the slide bar hidden and keeps plain tapping.
     */
    private int hua_support = 0;
    private GestureDetector gestureDetector = null;
    private ImageView mob_img_shake;
    private SensorManager mSensorMgr;
    /**
     * Accelerometer threshold per axis, defaulting to 15; gravity alone puts about 9.8 on one
     * axis, so a device at rest stays below the default.
     */
    private int shake_num = 15;
    /**
     * Vibration length passed to Vibrator.vibrate, which takes milliseconds, when a shake or twist
     * fires.
     */
    private int shakevibrate = 500;
    private Vibrator mVibrator;
    /**
     * Filler written into every coordinate of a sensor-triggered ClickData, since those clicks
     * have no touch point.
     */
    private float shake_replace = -999;
    private FrameLayout frame_shake;
    private int shake_support = 0;
    private int niu_support = 0;
    /**
     * Set once a shake or twist click has been sent, so later sensor events cannot send a second
     * one.
     */
    private boolean hasdoneClick = false;
    /**
     * True only while the window is visible; sensor-driven clicks are dropped while it is false.
     */
    private boolean canchufask = false;
    private int frequency = 1;
    /**
     * Makes the display report and entrance animation run on the first visible state only.
     */
    private boolean impressFinish = false;
    /**
     * Decides whether render attaches the reporting close listener; it is overwritten from the
     * optimize settings only when the frequency and interval checks pass.
     */
    public boolean btnTh = true;
    private RelativeLayout my_linder_appinfo;
    private TextView my_app_name;
    private TextView my_app_version;
    private TextView my_app_version_develop;
    private TextView my_app_version_quanxian;
    private TextView my_app_version_yinsixieyi;
    private TextView my_app_version_gongnengjieshao;
    private String niuyiniu_distance;
    private Context context;
    public OneHolder oneHolder;
    private String mIconUrl;
    public FiveHolder fiveHolder;
    private TextView my_app_age;
    private TextView my_app_icp;
    private VideoPlayer myJzvdStd;
    private int nativeType;
    /**
     * NaN marks that no gyroscope sample has been seen yet; the first sample fills these along
     * with niuInittime.
     */
    private float initialXAngle = Float.NaN;
    private float initialYAngle = Float.NaN;
    private float initialZAngle = Float.NaN;
    /**
     * Rotation accumulated from gyroscope rates times elapsed seconds, in radians, since gyroscope
     * values are radians per second.
     */
    private float currentXAngle = 0.0f;
    private float currentYAngle = 0.0f;
    private float currentZAngle = 0.0f;
    /**
     * Nanosecond timestamp of the previous gyroscope event; 0 means the next event only records
     * and does not integrate.
     */
    private long lastTimestamp = 0L;
    private long niuInittime = 0L;


    /**
     * Keeps the ad data and listener and reads the draw type that picks the layout, then inflates
     * through loadAd, so every field loadAd reads must be set before that last call.
     */
    public MobAdView(Context context, NativeAd mNativeEntry, BidObject bidObject, OptimizeObject mOptimizeObject,
                     MyNativeListener mMyNativeListener, int width, int high) {
        super(context);
        this.context = context;
        this.listener = mMyNativeListener;
        this.mNativeEntry = mNativeEntry;
        this.mOptimizeObject = mOptimizeObject;
        this.mBidObject = bidObject;
        AdmObject mAdmObject = bidObject.getAdmObject();
        nativeType = mAdmObject.getDrawtype();
        // One positive size converts both; a 0 in the other dimension converts to 0 pixels.
        if ((width > 0) || (high > 0)) {
            this.mWidth = DensityUtil.dp2px(context, width);
            this.mHigh = DensityUtil.dp2px(context, high);
        }
        adSpaceid = mBidObject.getMobAdSpcaeId();
        // Any exception while parsing is swallowed and leaves hua_support at 0, which means no
        // slide bar. Example: a slide value of "80_1" splits to "80" and passes that token to
        // ScreenUtil.toInt.
        try {
            if (mOptimizeObject != null) {
                String slide_value_offset = mOptimizeObject.getSlide();
                if (!TextUtils.isEmpty(slide_value_offset)) {
                    String[] split = slide_value_offset.split("_");
                    //大滑条
                    hua_support = ScreenUtil.toInt(split[0]);
                }
            }
        } catch (Exception e) {
        }
        loadAd();
    }

    /**
     * On first call inflates the layout for the draw type, caches its widgets in a holder set as
     * the view's tag, and wires either the slide bar or the tap listener; it only finds views, and
     * render fills them later.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void loadAd() {
        mTitle = mNativeEntry.getTitle();
        mDes = mNativeEntry.getDesc();
        mImageUrl = mNativeEntry.getImageUrl();
        // Ad type 2 prepares a video player up front so render can add it into the media
        // container.
        if (mNativeEntry.getAdType() == 2) {
            //视频
            myJzvdStd = new VideoPlayer(context, mBidObject);
            String vurl = mBidObject.getAdmObject().getVideoObject().getVurl();
            myJzvdStd.setUp(vurl,"");
            myJzvdStd.prepare();
        }
        // Types 1 and 2 share OneHolder with different layouts; only the type 1 layout binds
        // imageLayout.
        if (nativeType == 1||nativeType == 2){
            if (view != null){
                oneHolder = (OneHolder) view.getTag();
            }else {
                oneHolder = new OneHolder();
                if (nativeType == 1){
                    view = (MobAdView) LayoutInflater.from(context).inflate(R.layout.mob_pic_title_logo, this);
                    oneHolder.imageLayout = view.findViewById(R.id.rel_img_one);
                }else {
                    view = (MobAdView) LayoutInflater.from(context).inflate(R.layout.mob_pic_two, this);
                }

                oneHolder.iconView = view.findViewById(R.id.img_icon_one);
                oneHolder.image = view.findViewById(R.id.img_one);
                oneHolder.titleView = view.findViewById(R.id.txt_one);
                oneHolder.rootLayout = view.findViewById(R.id.rel_one);
                oneHolder.descView = view.findViewById(R.id.txt_one_desc);
                oneHolder.logoText = view.findViewById(R.id.mob_txt_logo);
                oneHolder.logoImage = view.findViewById(R.id.mob_image_logo);
                oneHolder.adContainer = view.findViewById(R.id.my_native_ad_container);
                oneHolder.mediaContainer = view.findViewById(R.id.media_my_play_one);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) oneHolder.rootLayout.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) oneHolder.image.getLayoutParams();
                view.setTag(oneHolder);
            }
        }else if (nativeType == 3||nativeType==4){
            if (view != null){
                threeHolder = (ThreeHolder) view.getTag();
            }else {
                if (nativeType == 3){
                    view = (MobAdView) LayoutInflater.from(context).inflate(R.layout.mob_pic_threenew, this);
                }else {
                    view = (MobAdView) LayoutInflater.from(context).inflate(R.layout.mob_pic_four, this);
                }
                threeHolder = new ThreeHolder();
                threeHolder.image = view.findViewById(R.id.img_three);
                threeHolder.titleView = view.findViewById(R.id.txt_three);
                threeHolder.rootLayout = view.findViewById(R.id.rel_three);
                threeHolder.descView = view.findViewById(R.id.my_txt_desc);
                threeHolder.logoText = view.findViewById(R.id.mob_txt_logo);
                threeHolder.logoImage = view.findViewById(R.id.mob_image_logo);
                threeHolder.adContainer = view.findViewById(R.id.my_native_ad_container);
                threeHolder.mediaContainer = view.findViewById(R.id.media_my_play_three);
                view.setTag(threeHolder);
            }
        }else if (nativeType == 5){
            if (view != null){
                fiveHolder = (FiveHolder) view.getTag();
            }else {
                view = (MobAdView) LayoutInflater.from(context).inflate(R.layout.mob_pic_five, this);
                fiveHolder = new FiveHolder();
                fiveHolder.rootLayout =view.findViewById(R.id.rel_five);
                fiveHolder.daIcon = view.findViewById(R.id.img_five_da_icon);
                fiveHolder.titleView = view.findViewById(R.id.txt_five_title);
                fiveHolder.descView = view.findViewById(R.id.txt_five);
                fiveHolder.image = view.findViewById(R.id.img_five);
                fiveHolder.iconView = view.findViewById(R.id.img_icon_five);
                fiveHolder.logoText = view.findViewById(R.id.mob_txt_logo);
                fiveHolder.logoImage = view.findViewById(R.id.mob_image_logo);
                fiveHolder.adContainer = view.findViewById(R.id.my_native_ad_container);
                fiveHolder.mediaContainer = view.findViewById(R.id.media_my_play_five);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) fiveHolder.rootLayout.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) fiveHolder.image.getLayoutParams();
            }
        }
        // The slide bar is used only when a slide threshold is set and the inflated layout
        // contains slide_view_content.
        if (view != null && hua_support != 0) {
            slide_view_content = view.findViewById(R.id.slide_view_content);
            if (slide_view_content != null) {
                slide_view_content.setVisibility(View.VISIBLE);
                final ImageView slide_parting = view.findViewById(R.id.slide_parting);
                final View parting_view = view.findViewById(R.id.parting_view);
                // Width is unknown until layout, so the hint animation starts in the first global
                // layout pass and the listener removes itself to run once. For a measured width of
                // 700 it passes 700 - 100 = 600 and a duration of 1500.
                parting_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        parting_view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        int width = parting_view.getMeasuredWidth();
                        AnimationUtil.slideLayout(slide_parting, width - width / 7, 1500);
                    }
                });
                /**
                 * 手势检测
                 */
                gestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
                    // Detects a rightward slide: onDown stores the start x, onScroll keeps
                    // scrolled true while the finger is more than hua_support pixels right of it,
                    // and onFling clicks only if the last scroll left it true.
                    boolean scrolled = false;
                    private float downX;

                    @Override
                    public boolean onDown(@NonNull MotionEvent motionEvent) {
                        downX = motionEvent.getX();
                        return false;
                    }

                    @Override
                    public void onShowPress(@NonNull MotionEvent motionEvent) {

                    }

                    @Override
                    public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
                        return false;
                    }

                    @Override
                    public boolean onScroll(MotionEvent motionEvent, @NonNull MotionEvent motionEvent1, float distanceX, float distanceY) {
                        try {
                            float moveX = motionEvent1.getX();
                            // Example: with hua_support 80 and a down x of 50, reaching x 140
                            // gives 90 > 80 and sets scrolled; moving back to x 120 clears it
                            // again, since each scroll recomputes it.
                            scrolled = (moveX - downX) > hua_support;
                        } catch (Exception ignored) {

                        }

                        return false;
                    }

                    @Override
                    public void onLongPress(@NonNull MotionEvent motionEvent) {

                    }

                    @Override
                    public boolean onFling(MotionEvent motionEvent, @NonNull MotionEvent motionEvent1, float v, float v1) {
                        // A fling ends the gesture; the slide bar is hidden and a type 1 click is
                        // sent with the slide coordinates and the parting view's size.
                        if (scrolled) {
                            if (slide_view_content != null) {
                                slide_view_content.setVisibility(View.GONE);
                            }
                            doneClick(parting_view, 1);
                        }
                        return false;
                    }
                });
                // handleSlideTouch consumes every event, so the slide bar does not pass touches
                // on.
                slide_view_content.setOnTouchListener(this::handleSlideTouch);
            }


        }
        // Runs for every layout and needs both the inflated view and mBidObject already set.
        initNativeSixView(view);
        frame_shake = view.findViewById(R.id.frame_shake);
        mob_img_shake = view.findViewById(R.id.mob_img_shake);

        // With a slide bar present the ad gets no click listener, so only the slide gesture
        // clicks.
        if (slide_view_content == null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // AdCheckUtil.isFastClick filters rapid repeated taps before a type 0 click is
                    // sent.
                    if (!AdCheckUtil.isFastClick()){
                        doneClick(MobAdView.this.view, 0);
                    }
                }
            });
            // Records tap coordinates and returns false so the touch still reaches the click
            // listener, which fires after ACTION_UP and so reads the fresh up values.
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
                    }
                    return false;
                }
            });
        }
        // closeView gets its listener later, in render or after a click.
        closeView = view.findViewById(R.id.icon_close);
        LogUtil.debug("loadAd nativeType:" + nativeType);
    }

    //记录滑条的触摸坐标,并交给手势检测
    public boolean handleSlideTouch(View v, MotionEvent event) {
        // Stores down, move and up coordinates for the slide click, then feeds each event to the
        // gesture detector; returning true keeps the rest of the gesture coming to this view so
        // the detector sees moves, flings and up.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mSlideDownX = event.getX();
                mSlideRawDX = event.getRawX();
                mSlideDownY = event.getY();
                mSlideRawDY = event.getRawY();
                mSlideDownTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_MOVE:
                mSlideMoveX = event.getX();
                mSlideMoveRawUX = event.getRawX();
                mSlideMoveY = event.getY();
                mSlideMoveRawUY = event.getRawY();
                mSlideMoveTime = System.currentTimeMillis();
                break;

            case MotionEvent.ACTION_UP:

                mSlideUpX = event.getX();
                mSlideRawUX = event.getRawX();
                mSlideUpY = event.getY();
                mSlideRawUY = event.getRawY();
                mSlideUpTime = System.currentTimeMillis();
                break;

        }

        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * Fills the holder made by loadAd for the current type, so it must follow construction; any
     * exception is printed and skips the rest of this setup, including the close listener.
     */
    public void render() {
        try {
            mTitle = mNativeEntry.getTitle();
            mDes = mNativeEntry.getDesc();
            mImageUrl = mNativeEntry.getImageUrl();
            mIconUrl = mNativeEntry.getIconUrl();
            AdmObject admObject = mBidObject.getAdmObject();
            if (nativeType == 1 || nativeType == 2) {
                LoadImage(mImageUrl, oneHolder.image);
                oneHolder.titleView.setText(mTitle);
                oneHolder.descView.setText(mDes);
                setMobAdLogo(admObject, oneHolder.logoText, oneHolder.logoImage);
                // Video is shown only when the bid carries a non-null video URL; the player itself
                // is built in loadAd when the ad type is 2.
                if (mBidObject.getAdmObject().getVideoObject() != null
                        && mBidObject.getAdmObject().getVideoObject().getVurl() != null) {
                    oneHolder.mediaContainer.setVisibility(View.VISIBLE);
                    oneHolder.mediaContainer.addView(myJzvdStd);
                    myJzvdStd.startVideo();
                }
            } else if (nativeType == 3 || nativeType == 4) {
                LoadImage(mImageUrl, threeHolder.image);
                threeHolder.titleView.setText(mTitle);
                threeHolder.descView.setText(mDes);
                setMobAdLogo(admObject, threeHolder.logoText, threeHolder.logoImage);
                if (mBidObject.getAdmObject().getVideoObject() != null
                        && mBidObject.getAdmObject().getVideoObject().getVurl() != null) {
                    threeHolder.mediaContainer.setVisibility(View.VISIBLE);
                    threeHolder.mediaContainer.addView(myJzvdStd);
                    myJzvdStd.startVideo();
                }
            } else if (nativeType == 5) {
                LoadImage(mImageUrl, fiveHolder.image);
                LoadImage(mIconUrl, fiveHolder.daIcon);
                fiveHolder.descView.setText(mDes);
                fiveHolder.titleView.setText(mTitle);
                setMobAdLogo(admObject, fiveHolder.logoText, fiveHolder.logoImage);
                if (mBidObject.getAdmObject().getVideoObject() != null
                        && mBidObject.getAdmObject().getVideoObject().getVurl() != null) {
                    fiveHolder.mediaContainer.setVisibility(View.VISIBLE);
                    fiveHolder.mediaContainer.addView(myJzvdStd);
                    myJzvdStd.startVideo();
                }
            }
            // Shake and twist are offered only when AdCheckUtil.checkFrequency allows this space
            // and the time since the click time stored under "dis" plus the space id exceeds
            // getDis() minutes. Example: getDis() of 3 needs more than 180000 ms since that stored
            // time.
            if (mOptimizeObject != null) {
                frequency = mOptimizeObject.getFre();
                if (AdCheckUtil.checkFrequency(context, frequency, adSpaceid)
                        && System.currentTimeMillis() - PrefsUtil.getLong(context, "dis" + adSpaceid) > mOptimizeObject.getDis() * 60000) {
                    //摇一摇
                    String shake = mOptimizeObject.getShake();
                    // The shake value holds threshold then vibration length, split by underscore:
                    // "20_300" sets a threshold of 20 and 300 ms. With one token the defaults
                    // stay, a 0 threshold becomes 15, and a non-numeric token throws into the
                    // outer catch.
                    if (shake != null && !"".equals(shake)) {
                        shake_support = 1;
                        String[] split = shake.split("_");
                        if (split.length > 1) {
                            shake_num = Integer.parseInt(split[0]);
                            shakevibrate = Integer.parseInt(split[1]);
                        }
                        if (shake_num == 0) {
                            shake_num = 15;
                        }
                    }
                    btnTh = mOptimizeObject.isCloseBtnClick();
                    //扭一扭
                    niuyiniu_distance = mOptimizeObject.getTwist();
                    // Any non-empty twist value enables twist; onSensorChanged parses it as the
                    // rotation threshold on each sample.
                    if (niuyiniu_distance != null && !"".equals(niuyiniu_distance)) {
                        niu_support = 1;
                    }
                    // The animated hint appears and sensors register only when at least one
                    // trigger is on; both sensors report to this object.
                    if (shake_support == 1 || niu_support == 1) {
                        frame_shake.setVisibility(View.VISIBLE);
                        TintedBitmapDrawable drawable = new TintedBitmapDrawable(getResources(),
                                R.drawable.my_ic_shake_hand_new, 0xFFFF0000);
                        mob_img_shake.setImageDrawable(drawable);
                        Animation animation = AnimationUtils.loadAnimation(context, R.anim.my_icon_ad_shake_animation);
                        animation.setInterpolator(new LinearInterpolator());
                        mob_img_shake.startAnimation(animation);
                        mSensorMgr = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                        if (shake_support == 1) {
                            mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                                    SensorManager.SENSOR_DELAY_NORMAL);
                        }
                        if (niu_support == 1) {
                            mSensorMgr.registerListener(this, mSensorMgr.getDefaultSensor(Sensor.TYPE_GYROSCOPE),
                                    SensorManager.SENSOR_DELAY_NORMAL);
                        }
                    }
                }
            }
            // This close listener reports the close before notifying the listener and releasing
            // video; a later click replaces it with one that skips the report.
            if (btnTh) {
                closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AdCheckUtil.reportClose(mBidObject, context);
                        listener.onADClosed(view);
                        if (myJzvdStd != null){
                            myJzvdStd.mediaInterface.release();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setMobAdLogo(AdmObject admObject, final TextView logoText,
                             final ImageView logoImage) {
        boolean admObjectLogoBool = false;
        if (admObject != null) {
            String admObjectLogo = admObject.getLogo();
            if (!TextUtils.isEmpty(admObjectLogo)) {
                admObjectLogoBool = admObjectLogo.contains("http://") || admObjectLogo.contains("https://");
                if (admObjectLogoBool) {
                    ImageLoader.getInstance()
                            .loadImage(admObjectLogo,
                                    new ImageLoader.ImageLoadCallback() {
                                        @Override
                                        public void onError(Exception e) {
                                            // A failed load hides the image as well, leaving
                                            // neither logo form shown.
                                            logoImage.setVisibility(GONE);
                                        }

                                        @Override
                                        public void onLoaded(Drawable drawable) {
                                            if (drawable != null) {
                                                logoImage.setImageDrawable(drawable);
                                            }
                                        }
                                    });
                } else {
                    logoText.setText(String.format("%s %s", admObjectLogo, "广告"));
                }
            }
        }
        // Runs for every branch, so the outcome above fixes which of the two views is visible.
        logoText.setVisibility(admObjectLogoBool ? GONE : VISIBLE);
        logoImage.setVisibility(admObjectLogoBool ? View.VISIBLE : GONE);
    }

    //图片加载
    public void LoadImage(Drawable drawable, ImageView imageView) {
        imageView.setImageDrawable(drawable);
    }

    //图片加载
    public void LoadImage(String url, final ImageView imageView) {
        // Loads through the shared ImageLoader callback; a failed load or a null drawable leaves
        // the image view as it was.
        ImageLoader.getInstance().loadImage(url, new ImageLoader.ImageLoadCallback() {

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
     * Drops the view from 200 pixels above into place over 2000 ms with AnimatorInterpolator; the
     * caller starts it.
     */
    private ObjectAnimator animatorSetOne() {

        ObjectAnimator animatorSetsuofang = ObjectAnimator.ofFloat(view, "translationY", -200, 0 );
        animatorSetsuofang.setInterpolator(new AnimatorInterpolator());
        animatorSetsuofang.setDuration(2000);

        return animatorSetsuofang;
    }

    /**
     * Plays the entrance effect for configured types 1 to 15; any other value plays nothing. Types
     * 3, 4 and 5 attach a view animation through setAnimation, while the rest run property
     * animators.
     */
    private void AnimationChoose(int animationType) {
        switch (animationType) {
            case 1:
                ObjectAnimator animatorSetsuofang = animatorSetOne();
                        animatorSetsuofang.start();
                break;
            case 2:
                animatorSetTwo();
                break;
            case 3:
                Animation translateAnimation = animatorSetThree(3);
                view.setAnimation(translateAnimation);
                break;
            case 4:
                Animation rotateAnimation = animatorSetFour(3);
                view.setAnimation(rotateAnimation);
                break;

            case 5:
                Animation rotateAnimation2 = animatorSetFive(3);
                view.setAnimation(rotateAnimation2);
                break;
            case 6:
                animatorSetSix();
                break;
            case 7:
                animatorSetSeven();
                break;
            case 8:
                animatorSetEight();
                break;
            case 9:
                animatorSetNine();
                break;
            case 10:
                animatorSetTen();
                break;
            case 11:
                animatorSetEleven();
                break;
            case 12:
                animatorSetTwelve();
                break;
            case 13:
                animatorSetThirteen();
                break;
            case 14:
                animatorSetFourteen();
                break;
            case 15:
                animatorSetFifteen().start();
                break;
            default:
                break;
        }
    }

    /**
     * Slides in from 300 pixels above over 1000 ms.
     */
    private void animatorSetEleven() {

        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", -300, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Bounces the view down 30, 20 and then 10 pixels, back to 0 between each, over 1200 ms;
     * returned unstarted for the caller to start.
     */
    private AnimatorSet animatorSetFifteen() {

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 0, 30, 0, 20, 0, 10, 0);
        objectAnimator.setDuration(1200);
        set.play(objectAnimator);
        return set;
    }

    /**
     * Shakes sideways: CycleInterpolator with a count of 3 swings between +10 and -10 pixels three
     * times per run, and repeatCount 1 runs it twice, 2000 ms in all.
     */
    public static Animation animatorSetThree(int count) {
        //平移动画
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(count)); //正弦周期函数
        translateAnimation.setRepeatCount(1);
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }

    /**
     * Rocks up to 10 degrees about a pivot at the horizontal center and the bottom edge, 1.0 of
     * the height, three swings per 2000 ms run, played twice.
     */
    public static Animation animatorSetFive(int count) {
        //旋转动画
        Animation rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
        rotateAnimation.setInterpolator(new CycleInterpolator(count)); //正弦周期函数
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(2000);
        return rotateAnimation;
    }

    /**
     * Same rocking as animatorSetFive, but the pivot sits one view height above the top edge, -1
     * of the height, so the view swings below its pivot.
     */
    public static Animation animatorSetFour(int count) {
        //旋转动画
        Animation rotateAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -1f);
        rotateAnimation.setInterpolator(new CycleInterpolator(count)); //正弦周期函数
        rotateAnimation.setRepeatCount(1);
        rotateAnimation.setDuration(2000);
        return rotateAnimation;
    }

    /**
     * Slides in from 1000 pixels left over 1000 ms.
     */
    private void animatorSetFourteen() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -1000, 0);
        animator.setDuration(1000);
        animator.start();
    }

    /**
     * Slides in from 800 pixels left and 100 pixels up at once while a rotation from -90 degrees,
     * pivoting at an absolute x of -100 pixels and 1.2 of the height, runs alongside; setDuration
     * on the set makes both animators take 1000 ms.
     */
    private void animatorSetNine() {
        //动画集合
        AnimatorSet set = new AnimatorSet();
        //为这个动画集合添加一组动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", -800, 0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);
        animator.setDuration(1000);
        animator1.setDuration(1000);
        //同时开始
        set.play(animator).with(animator1);
        set.setDuration(1000).start();
        Animation rotateAnimation = new RotateAnimation(-90, 0, RotateAnimation.ABSOLUTE,
                -100, Animation.RELATIVE_TO_SELF, 1.2f);
        rotateAnimation.setDuration(1000);
        //把旋转动画添加到view对象上去
        view.setAnimation(rotateAnimation);
    }

    /**
     * Slides in from 1000 pixels right over 1000 ms.
     */
    private void animatorSetTwelve() {
        // 和x轴有关
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        animator.setDuration(1000);
        // 开始动画
        animator.start();
    }

    /**
     * Rises from 200 pixels below over 1000 ms.
     */
    private void animatorSetThirteen() {
        // 和y轴有关
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 200, 0);
        // 动画持续时间
        animator.setDuration(1000);
        // 开始动画
        animator.start();
    }

    /**
     * Same pattern as animatorSetNine but from 500 pixels right, with the rotation starting at 90
     * degrees and pivoting at 1.2 of width and height.
     */
    private void animatorSetTen() {
        //动画集合
        AnimatorSet set = new AnimatorSet();
        //为这个动画集合添加一组动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX", 500, 0);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationY", -100, 0);
        animator.setDuration(1000);
        animator1.setDuration(1000);
        //同时开始
        set.play(animator).with(animator1);
        set.setDuration(1000).start();
        Animation rotateAnimation = new RotateAnimation(90, 0, RotateAnimation.RELATIVE_TO_SELF, 1.2f,
                Animation.RELATIVE_TO_SELF, 1.2f);
        rotateAnimation.setDuration(1000);
        //把旋转动画添加到view对象上去
        view.setAnimation(rotateAnimation);
    }

    /**
     * Fades in from alpha 0 while sliding in from 1000 pixels right; repeatCount 1 plays both
     * twice, 1000 ms in all.
     */
    public void animatorSetEight() {
        //动画集合
        AnimatorSet set = new AnimatorSet();
        //为这个动画集合添加一组动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1.0f);
        animator.setDuration(500);
        animator.setRepeatCount(1);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        animator1.setDuration(500);
        animator1.setRepeatCount(1);
        //同时执行
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Mirror of animatorSetEight, sliding in from 1000 pixels left.
     */
    public void animatorSetSeven() {
        //动画集合
        AnimatorSet set = new AnimatorSet();
        //为这个动画集合添加一组动画
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0, 1.0f);
        animator.setDuration(500);
        animator.setRepeatCount(1);
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "translationX", -1000, 0);
        animator1.setDuration(500);
        animator1.setRepeatCount(1);
        //同时执行
        set.playTogether(animator, animator1);
        set.start();
    }

    /**
     * Dips alpha and scale to 0.9, then climbs back in 0.01 steps to 1.0 over 1500 ms, ending in
     * the normal state.
     */
    public void animatorSetTwo() {
        //心动
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(
                "alpha", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(
                "scaleX", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(
                "scaleY", 1.0f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1.0f);
        ObjectAnimator
                .ofPropertyValuesHolder(view, pvhAlpha, pvhScaleX, pvhScaleY)
                .setDuration(1500).start();
    }

    /**
     * Pulses alpha and scale from 0.8 up to 1.0 twice, then settles between 0.9 or 0.95 and 1.0,
     * over 1000 ms.
     */
    public void animatorSetSix() {
        //闪烁
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat(
                "alpha", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.9f, 1.0f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat(
                "scaleX", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.95f, 1.0f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat(
                "scaleY", 0.8f, 0.9f, 1.0f, 0.8f, 0.9f, 1.0f, 0.95f, 1.0f);
        ObjectAnimator
                .ofPropertyValuesHolder(view, pvhAlpha, pvhScaleX, pvhScaleY)
                .setDuration(1000).start();
    }

    /**
     * Sends one touch-based click. It adds one to the stored count under "mobfre" plus the space
     * id and stores the click time that render compares against. It then builds ClickData from the
     * slide fields for type 1 or the tap fields otherwise, and passes it with the target view's
     * size to the listener and NativeAd.handleClick. Failures are printed and skip the remaining
     * steps.
     */
    private void doneClick(View targetView, int type) {
        try {
            PrefsUtil.putInt(context,"mobfre" + adSpaceid, (PrefsUtil.getInt(context,"mobfre" + adSpaceid) + 1));
            PrefsUtil.putLong(context,"dis" + adSpaceid, System.currentTimeMillis());
            ClickData mClickData = new ClickData();
            if (type == 1) {
                mClickData.setDownX(mSlideDownX);
                mClickData.setDownY(mSlideDownY);
                mClickData.setUpX(mSlideUpX);
                mClickData.setUpY(mSlideUpY);
                mClickData.setRawDownX(mSlideRawDX);
                mClickData.setRawDownY(mSlideRawDY);
                mClickData.setRawUpX(mSlideRawUX);
                mClickData.setRawUpY(mSlideRawUY);
                mClickData.setDownTime(mSlideDownTime);
                mClickData.setUpTime(mSlideUpTime);
            } else {
                mClickData.setDownX(mDownX);
                mClickData.setDownY(mDownY);
                mClickData.setUpX(mUpX);
                mClickData.setUpY(mUpY);
                mClickData.setRawDownX(mRawDX);
                mClickData.setRawDownY(mRawDY);
                mClickData.setRawUpX(mRawUX);
                mClickData.setRawUpY(mRawUY);
                mClickData.setDownTime(mDownTime);
                mClickData.setUpTime(mUpTime);
            }
            mClickData.setWidth(targetView.getWidth());
            mClickData.setHeight(targetView.getHeight());
            mClickData.setClickType(type);//1：滑动点击（滑动广告） 0.普通点击 2.摇一摇点击
            listener.onAdClick();
            mNativeEntry.handleClick(context, targetView, mClickData);
            // After a click the close button is rewired to close and release video without
            // reportClose, replacing any listener render set; with btnTh false this is the first
            // close listener.
            closeView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View viewaa) {
                    listener.onADClosed(MobAdView.this.view);
                    if (myJzvdStd != null){
                        myJzvdStd.mediaInterface.release();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records tap coordinates into the same fields as the root touch listener and returns false so
     * the event continues to other handlers.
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
        }
        return false;
    }

    // 传感器类
    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER || canchufask != true) {//重力感应器值变化类型
                if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                    if (Float.isNaN(initialZAngle)) {
                        niuInittime = System.currentTimeMillis();
                        initialXAngle = event.values[0];
                        initialYAngle = event.values[1];
                        initialZAngle = event.values[2];
                    }
                    if (lastTimestamp != 0L) {
                        // Converts the nanosecond gap to seconds and adds rate times time on each
                        // axis. Example: a z rate of 2.0 rad/s over a 20 ms gap adds 0.04 radians.
                        final float dT = (event.timestamp - this.lastTimestamp) /1000000000f;
                         currentZAngle += event.values[2] * dT;
                         currentXAngle += event.values[0] * dT;
                         currentYAngle += event.values[1] * dT;
                        // Only rotation in the positive direction counts; the threshold string is
                        // reparsed per axis and per sample, and a non-numeric value throws into
                        // the catch below.
                        if (currentXAngle > Double.parseDouble(niuyiniu_distance)
                                || currentYAngle > Double.parseDouble(niuyiniu_distance)
                                || currentZAngle > Double.parseDouble(niuyiniu_distance)) {
                            if (!hasdoneClick) {
                                // Unregistering this listener removes both sensors, so this
                                // registration fires no further shake or twist.
                                mSensorMgr.unregisterListener(this);
                                mVibrator.vibrate(shakevibrate);

                                // Type 5 marks a twist click; the twist values are the first
                                // sample's values minus the accumulated angles, and the duration
                                // is milliseconds since the first gyroscope sample.
                                doneshakeAndniuyiniuClick(5, 0, 0, 0, (initialXAngle-currentXAngle), (initialYAngle-currentYAngle), (initialZAngle-currentZAngle), (System.currentTimeMillis() - niuInittime));
                            }
                        }
                    }
                    lastTimestamp = event.timestamp;
                }
                return;
            }
            boolean isshake = false;
            // Example: with shake_num 15, a sample of (3.0, 16.2, 9.1) passes on the y axis.
            if (Math.abs(event.values[0]) > shake_num || Math.abs(event.values[1]) > shake_num || Math.abs(event.values[2]) > shake_num)//简易的算法识别物体运动状态
                isshake = true;
            if (isshake) {
                mSensorMgr.unregisterListener(this);
                mVibrator.vibrate(shakevibrate);
                // Type 2 marks a shake click, and the raw axis readings travel with it.
                doneshakeAndniuyiniuClick(2, event.values[0], event.values[1], event.values[2], 0, 0, 0, 0);
            }
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Sends a sensor click at most once and only while the window is visible. Touch coordinates
     * are filled with shake_replace, shake readings are sent as absolute value times 100 truncated
     * to int, so 18.5 becomes 1850, and twist values are truncated to int.
     */
    private void doneshakeAndniuyiniuClick(int type, float sa1, float sa2, float sa3, float sb1, float sb2, float sb3, long cd1) {
        try {
            if (!hasdoneClick && canchufask) {
                PrefsUtil.putInt(context, "mobfre" + adSpaceid, (PrefsUtil.getInt(context, "mobfre" + adSpaceid) + 1));
                PrefsUtil.putLong(context, "dis" + adSpaceid, System.currentTimeMillis());
                hasdoneClick = true;
                ClickData mClickData = new ClickData();
                mClickData.setDownX(shake_replace);
                mClickData.setDownY(shake_replace);
                mClickData.setUpX(shake_replace);
                mClickData.setUpY(shake_replace);
                mClickData.setRawDownX(shake_replace);
                mClickData.setRawDownY(shake_replace);
                mClickData.setRawUpX(shake_replace);
                mClickData.setRawUpY(shake_replace);
                mClickData.setWidth(view.getWidth());
                mClickData.setHeight(view.getHeight());

                mClickData.setShakeX((int) (Math.abs(sa1) * 100));
                mClickData.setShakeY((int) (Math.abs(sa2) * 100));
                mClickData.setShakeZ((int) (Math.abs(sa3) * 100));

                mClickData.setClickType(type);

                mClickData.setTwistX((int) sb1);
                mClickData.setTwistY((int) sb2);
                mClickData.setTwistZ((int) sb3);
                mClickData.setTwistDuration((cd1));
                // Tap times come from the last root touch, if any, since a sensor click has no
                // press of its own.
                mClickData.setUpTime(mUpTime);
                mClickData.setDownTime(mDownTime);
                mNativeEntry.handleClick(context, view, mClickData);
                listener.onAdClick();
                closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onADClosed(MobAdView.this.view);
                        if (myJzvdStd != null){
                            myJzvdStd.mediaInterface.release();
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches this view from its parent, stops both sensors and releases video; the sensor step
     * runs only when loadAd has set view.
     */
    public void destroy() {
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
            if (mSensorMgr != null) {
                mSensorMgr.unregisterListener(this);
            }
        }
        if (myJzvdStd != null) {
            myJzvdStd.mediaInterface.release();
        }
    }

    /**
     * Returns the value last copied from the native ad by loadAd or render.
     */
    public String getmDes() {
        return mDes;
    }

    public String getmImageUrl() {
        return mImageUrl;
    }

    public String getmTitle() {
        return mTitle;
    }

    /**
     * Finds the app detail views in the given layout and, when the bid's interact value is 1,
     * fills them from the app object and makes the privacy, permission and description labels open
     * pages. Layouts without my_app_age or my_app_icp are allowed; the other views are expected
     * when interact is 1.
     */
    public void initNativeSixView(View view) {
        my_app_name = view.findViewById(R.id.my_app_name);
        my_app_version = view.findViewById(R.id.my_app_version);
        my_app_version_develop = view.findViewById(R.id.my_app_version_develop);
        my_app_version_quanxian = view.findViewById(R.id.my_app_version_quanxian);
        my_app_version_yinsixieyi = view.findViewById(R.id.my_app_version_yinsixieyi);
        my_app_version_gongnengjieshao = view.findViewById(R.id.my_app_version_gongnengjieshao);
        my_linder_appinfo = view.findViewById(R.id.ly_bottom_view);
        my_app_age = view.findViewById(R.id.my_app_age);
        my_app_icp = view.findViewById(R.id.my_app_icp);
        if (mBidObject != null && mBidObject.getInteract() == 1){
            final AppObject appObject = mBidObject.getAdmObject().getAppObject();
            my_app_name.setText(appObject.getAppname());
            my_app_version.setText(appObject.getAppv());
            my_app_version_develop.setText(appObject.getDeveloper());
            if (my_app_age != null && my_app_icp != null){
                my_app_age.setText(appObject.getAge());
                my_app_icp.setText(appObject.getIcp());
            }
            my_app_version_yinsixieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String privacy = appObject.getPrivacy();
                    DensityUtil.openWebPage(context, privacy, "隐私协议", "1");
                }
            });
            my_app_version_quanxian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String permission;
                    // A non-empty permission URL is opened with mode "1"; otherwise the permission
                    // text is passed with mode "3".
                    if (appObject.getPermissionUrl() != null&&!appObject.getPermissionUrl().equals("")){
                        permission = appObject.getPermissionUrl();
                        DensityUtil.openWebPage(context, permission, "权限列表", "1");
                    }else {
                        permission = appObject.getPermission();
                        DensityUtil.openWebPage(context, permission, "权限列表", "3");
                    }


                }
            });
            my_app_version_gongnengjieshao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String appdesc = appObject.getAppdesc();
                    DensityUtil.openWebPage(context, appdesc, "功能介绍", "1");
                }
            });
        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (!hasWindowFocus) {
            if (mSensorMgr != null) {
                mSensorMgr.unregisterListener(this);
            }
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            canchufask = true;
            if (!impressFinish) {
                impressFinish = true;
                listener.onAdDisplay();
                DensityUtil.reportDisplay(context, adSpaceid, "my", null, mTitle, mDes, mImageUrl, 2);

                try {
                    // Posting waits until the view is laid out, so position and size give real
                    // bounds; a view at (0, 400) sized 1080 by 300 reports 0, 400, 1080, 700.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int[] location = new int[2];
                            view.getLocationOnScreen(location);
                            int x = location[0];
                            int y = location[1];
                            mNativeEntry.reportExposure(context, view, x, y, x + view.getWidth(), y + view.getHeight());
                        }
                    });
                    if (mOptimizeObject != null) {
                        if (mOptimizeObject.getAnimationType() != 0) {
                            AnimationChoose(mOptimizeObject.getAnimationType());
                        }
                    }

                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        } else {
            canchufask = false;
        }
    }

    /**
     * Caches the widgets of the type 1 and 2 layouts; imageLayout is found only for type 1.
     */
    public class OneHolder {
        public FrameLayout adContainer;
        public ImageView image;
        public ImageView iconView;
        public ImageView logoImage;
        public TextView titleView;
        public TextView descView;
        public TextView logoText;
        public RelativeLayout rootLayout;
        public RelativeLayout imageLayout;
        public FrameLayout mediaContainer;
    }

    /**
     * Caches the widgets of the type 3 and 4 layouts.
     */
    public class ThreeHolder {
        public RelativeLayout rootLayout;
        public FrameLayout adContainer;
        public ImageView image;
        public ImageView logoImage;
        public TextView titleView;
        public TextView descView;
        public TextView logoText;
        public FrameLayout mediaContainer;
    }

    /**
     * Caches the widgets of the type 5 layout, including the daIcon image filled from the icon
     * URL.
     */
    public class FiveHolder {
        public FrameLayout adContainer;
        public RelativeLayout rootLayout;
        public ImageView daIcon;
        public ImageView image;
        public ImageView iconView;
        public ImageView logoImage;
        public TextView descView;
        public TextView titleView;
        public TextView logoText;
        public FrameLayout mediaContainer;
    }
}

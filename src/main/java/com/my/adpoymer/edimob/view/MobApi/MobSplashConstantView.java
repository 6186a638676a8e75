/*
 * Renders a splash ad from a NativeAd and a BidObject, turns user input into one reported click,
 * and closes the ad by itself after a timeout. A subclass supplies the layout through inflateView,
 * which binds the widgets and must run before loadBitmap. loadBitmap starts the close timer, loads
 * the main image, attaches the view, reports exposure and then sets up input through initAdRes. A
 * click can come from a tap, a scroll gesture, an accelerometer shake or gyroscope rotation, and
 * all of them pass through the hasdoneClick guard. close and the image-error path both stop the
 * sensors and the timer before they tell the MySplashListener.
 */
package com.my.adpoymer.edimob.view.MobApi;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.adpoymer.R;
import com.my.adpoymer.config.AdConfig;
import com.my.adpoymer.edimob.interfaces.MySplashListener;
import com.my.adpoymer.edimob.jzvd.VideoPlayer;
import com.my.adpoymer.edimob.model.ClickData;
import com.my.adpoymer.edimob.model.NativeAd;
import com.my.adpoymer.edimob.model.edimob.AppObject;
import com.my.adpoymer.edimob.model.edimob.BidObject;
import com.my.adpoymer.edimob.model.edimob.OptimizeObject;
import com.my.adpoymer.edimob.util.AdCheckUtil;
import com.my.adpoymer.edimob.view.CloseViewFactory;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.PrefsUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.util.refutil.FrequencyUtil;
import com.my.adpoymer.weiget.SplashRoundedLayout;

/**
 * Abstract splash view; subclasses supply the widget binding (initView, drawableIndexType) and the
 * detaching step (remove), while this class drives loading, input, reporting and teardown through
 * the sensor callback it implements.
 */
public abstract class MobSplashConstantView extends BaseSplashView implements SensorEventListener {
    /**
     * Source of the image, icon, title, description and ad type, and the target of the exposure
     * and click reports; inflateView does nothing while it is null.
     */
    public final NativeAd mobNativeInfo;
    private final MySplashListener mySplashListener;
    private TextView mTitle;
    public ImageView mobIcon;
    public ImageView mobImageView;
    public FrameLayout mobMediaVideoSplash;
    public ImageView mobSlideHand;
    public ImageView mobAdLogo;
    private TextView mobTxtLogo;
    /**
     * Video player, created in inflateView only when the ad type is 2; close releases its media
     * interface only if it exists.
     */
    private VideoPlayer myJzvdStd;

    /**
     * Loads the main image and, once it arrives, puts the ad on screen; inflateView must already
     * have run, because the callback and initAdRes use the bound widgets. Any exception thrown
     * synchronously here is caught and dropped, so a missing view fails silently. Note that
     * initAdRes runs right after the load is started, not after the image has arrived.
     */
    public void loadBitmap(ViewGroup viewGroup) {
        try {
            // The close timer is armed before loading, so the ad closes after AdConfig.closeDelay
            // even if the image is slow; the error path cancels it.
            handler.sendEmptyMessageDelayed(1, AdConfig.closeDelay);
            this.viewGroup = viewGroup;
            final int[] screenSize = ScreenUtil.getScreenSize(context);
            final String imageUrl = this.mobNativeInfo.getImageUrl();
            ImageLoader.getInstance().load(imageUrl, new ImageLoader.ImageLoadCallback() {
                public void onLoaded(Drawable drawable) {
                    // If the timer or the user closed the ad before the image arrived, nothing is
                    // attached or reported.
                    if (MobSplashConstantView.this.isClosed) {
                        return;
                    }
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) MobSplashConstantView.this.mobImageView.getLayoutParams();
                    // The image height is 0.6 of (first value from getScreenSize minus 40 dp); for
                    // example 1080 px with 40 dp = 120 px gives (1080 - 120) * 0.6 = 576 px, and
                    // the video container gets the same params.
                    layoutParams.height = (int) ((screenSize[0] - DensityUtil.dp2px(MobSplashConstantView.this.context, 40.0f)) * 0.6);
                    MobSplashConstantView.this.mobImageView.setLayoutParams(layoutParams);
                    MobSplashConstantView.this.mobMediaVideoSplash.setLayoutParams(layoutParams);
                    MobSplashConstantView.this.mobImageView.setImageDrawable(drawable);
                    try {
                        // A View can have only one parent, so the view is detached from any
                        // earlier parent before it is added to viewGroup; note that this clears
                        // every child of that old parent, not only this view.
                        ViewGroup viewGroup = (ViewGroup) MobSplashConstantView.this.view.getParent();
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                        }
                        MobSplashConstantView.this.viewGroup.addView(MobSplashConstantView.this.view);
                    } catch (Exception e) {
                        LogUtil.e("Exception:" + e.getMessage());
                    }
                    NativeAd nativeAd = MobSplashConstantView.this.mobNativeInfo;
                    MobSplashConstantView mobSplashConstanView = MobSplashConstantView.this;
                    // Exposure is reported only after the view is attached, and onAdDisplay
                    // follows it, so both fire once per successful image load.
                    nativeAd.reportExposure(mobSplashConstanView.context, mobSplashConstanView.viewGroup);
                    MobSplashConstantView.this.mySplashListener.onAdDisplay("");
                    // canlightzhxing becomes true only when FrequencyUtil allows it for type 1 and
                    // canlight equals 1.
                    if (FrequencyUtil.isAllowed(MobSplashConstantView.this.context, 1) && MobSplashConstantView.this.canlight == 1) {
                        MobSplashConstantView.this.canlightzhxing = true;
                    }
                    // For ad type 2 the prepared player is added to the container and started, and
                    // the static image keeps its default visibility; for any other type the
                    // container is hidden (8 = GONE) and the image shown (0 = VISIBLE).
                    if (MobSplashConstantView.this.mobNativeInfo.getAdType() == 2) {
                        MobSplashConstantView.this.mobMediaVideoSplash.setVisibility(0);
                        MobSplashConstantView.this.mobMediaVideoSplash.addView(MobSplashConstantView.this.myJzvdStd);
                        MobSplashConstantView.this.myJzvdStd.startVideo();
                        return;
                    }
                    MobSplashConstantView.this.mobMediaVideoSplash.setVisibility(8);
                    MobSplashConstantView.this.mobImageView.setVisibility(0);
                }

                public void onError(Exception exc) {
                    ((Activity) MobSplashConstantView.this.context).runOnUiThread(new Runnable() {
                        public void run() {
                            MobSplashConstantView.this.isClosed = true;
                            MobSplashConstantView.this.hasdoneClick = true;
                            if (MobSplashConstantView.this.handler != null) {
                                MobSplashConstantView.this.handler.removeMessages(1);
                            }
                            if (MobSplashConstantView.this.mSensorManager != null) {
                                MobSplashConstantView.this.mSensorManager.unregisterListener(MobSplashConstantView.this);
                            }
                            MobSplashConstantView.this.mySplashListener.onAdFailed("8502");
                        }
                    });
                }
            });
            // Input setup runs right after the load is started, so the shake, tap and scroll
            // handlers can be live before the image shows.
            initAdRes();
        } catch (Exception unused) {
        }
    }

    /**
     * Main-thread handler for message 1, which loadBitmap posts after AdConfig.closeDelay. It
     * calls close only while the ad is still open. close sets this field to null, so the error
     * path and close check it before use.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        public void handleMessage(@NonNull Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    if (!MobSplashConstantView.this.isClosed) {
                        MobSplashConstantView.this.close();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    };
    /**
     * Set by close and by the image-error path; checked by the image callback and the timeout so
     * neither acts on a closed ad.
     */
    private boolean isClosed = false;
    private TextView mClose;
    private TextView mDesc;
    private Button mobPermissionClose;
    public final BidObject mBidObject;
    private FrameLayout mobTopScrollContainer;
    public int indexDrawbleType;
    /**
     * One-shot click guard: doneClick and doneshakeAndniuyiniuClick report only while it is false,
     * and the image-error path sets it to stop clicks after a failure.
     */
    private boolean hasdoneClick = false;
    private ImageView imageShakeView;
    private ImageView hotImgShakeView;
    private TextView tvCustomDes;
    private TextView customShapeTextView;
    private SensorManager mSensorManager;
    private Vibrator mVibrator;
    private LinearLayout shakeHot;
    private LinearLayout splashHot;
    private SplashRoundedLayout mSplashRoundedLayout;

    private AnimationDrawable animationDrawable;
    private TextView my_app_version;
    private TextView my_app_version_develop;
    private TextView my_app_version_yinsixieyi;
    private TextView my_app_version_quanxian;
    private TextView my_app_version_gongnengjieshao;
    private TextView my_txt_tanchuang_title;
    private LinearLayout my_linear_tanchuang;
    private LinearLayout my_linder_appinfo;
    private TextView my_quanxian_shuoming;

    private WebView webView;
    private TextView my_app_name;
    /**
     * Root ad view set by inflateView; used for attaching, click handling and the width and height
     * sent with each click.
     */
    private View view;
    /**
     * Container the ad is added to; loadBitmap replaces the one given to the constructor.
     */
    private ViewGroup viewGroup;

    /**
     * Only stores state; mBidObject must be non-null, because its ad space id is read at once.
     * Views are bound later by inflateView.
     */
    public MobSplashConstantView(Context context, ViewGroup viewGroup, NativeAd mobNativeInfo, BidObject mBidObject, OptimizeObject mOptimizeObject, MySplashListener splashListener) {
        this.context = context;
        this.viewGroup = viewGroup;
        this.mBidObject = mBidObject;
        this.mySplashListener = splashListener;
        this.mOptimizeObject = mOptimizeObject;
        this.mobNativeInfo = mobNativeInfo;
        this.adSpaceid = mBidObject.getMobAdSpcaeId();

    }

    public View getView() {
        return view;
    }

    /**
     * Called from inflateView before any widget lookup, so the subclass can prepare the view
     * first.
     */
    public abstract void initView(View view);

    /**
     * Called from inflateView right after initView, with the same index that inflateView stores in
     * indexDrawbleType.
     */
    public abstract void drawableIndexType(View view, int indexDrawbleType);

    /**
     * Binds every widget from the subclass layout and sets up title, description, close button,
     * video player and the two interaction panels. It does nothing if view or mobNativeInfo is
     * null, and it must run before loadBitmap, whose code uses these fields.
     */
    public void inflateView(View view, int indexDrawbleType) {
        if (view != null && this.mobNativeInfo != null) {
            this.view = view;
            this.indexDrawbleType = indexDrawbleType;
            initView(this.view);
            drawableIndexType(this.view, indexDrawbleType);
            View closeContainer = this.view.findViewById(R.id.my_container_close);
            // jb stays 0 when there is no OptimizeObject and is passed as it is to
            // CloseViewFactory.
            int jb = 0;
            if (this.mOptimizeObject != null) {
                jb = this.mOptimizeObject.getJb();
            }
            // The close view is built and added only if the container is a FrameLayout or a
            // RelativeLayout; for any other container mClose stays null, and initAdRes checks for
            // that before adding a listener.
            if (closeContainer instanceof FrameLayout) {
                FrameLayout frameLayout = (FrameLayout) closeContainer;
                this.mClose = CloseViewFactory.create(this.context, frameLayout, jb);
                frameLayout.addView(this.mClose);
            } else if (closeContainer instanceof RelativeLayout) {
                RelativeLayout relativeLayout = (RelativeLayout) closeContainer;
                this.mClose = CloseViewFactory.create(this.context, relativeLayout, jb);
                relativeLayout.addView(this.mClose);
            }
            this.mTitle = (TextView) this.view.findViewById(R.id.my_txt_title);
            this.mobIcon = (ImageView) this.view.findViewById(R.id.top_icon);
            this.mDesc = (TextView) this.view.findViewById(R.id.my_txt_des);
            this.mobAdLogo = (ImageView) this.view.findViewById(R.id.my_img_logo);
            this.mobTxtLogo = (TextView) this.view.findViewById(R.id.mob_txt_logo);
            // mobTxtLogo is used without a null check, so every layout has to contain
            // mob_txt_logo.
            this.mobTxtLogo.setVisibility(View.VISIBLE);
            this.mobImageView = (ImageView) this.view.findViewById(R.id.my_img_pic);
            this.mobMediaVideoSplash = (FrameLayout) this.view.findViewById(R.id.media_splash_img_pic);


            this.my_app_name = (TextView) this.view.findViewById(R.id.my_app_name);
            this.my_app_version = (TextView) this.view.findViewById(R.id.my_app_version);
            this.my_app_version_develop = (TextView) this.view.findViewById(R.id.my_app_version_develop);
            this.my_app_version_quanxian = (TextView) this.view.findViewById(R.id.my_app_version_quanxian);
            this.my_app_version_yinsixieyi = (TextView) this.view.findViewById(R.id.my_app_version_yinsixieyi);
            this.my_app_version_gongnengjieshao = (TextView) this.view.findViewById(R.id.my_app_version_gongnengjieshao);
            this.my_txt_tanchuang_title = (TextView) this.view.findViewById(R.id.my_txt_tanchuang_title);
            this.my_linear_tanchuang = (LinearLayout) this.view.findViewById(R.id.my_linear_tanchuang);
            this.my_linder_appinfo = (LinearLayout) this.view.findViewById(R.id.my_linder_appinfo);
            this.my_quanxian_shuoming = (TextView) this.view.findViewById(R.id.my_quanxian_shuoming);
            this.mobPermissionClose = (Button) this.view.findViewById(R.id.my_btn_close);
            this.webView = (WebView) this.view.findViewById(R.id.my_tanchuang_web);

            if (this.mTitle != null) {
                String title = this.mobNativeInfo.getTitle();
                // Empty or null text hides the field (GONE) and still sets the text.
                this.mTitle.setVisibility(!TextUtils.isEmpty(title) ? View.VISIBLE : View.GONE);
                this.mTitle.setText(title);
                // One-shot layout listener: it removes itself at once, then aligns a single-line
                // title to start and vertically centered, and centers it when it wraps onto more
                // lines.
                this.mTitle.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        MobSplashConstantView.this.mTitle.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        MobSplashConstantView.this.mTitle.setGravity(MobSplashConstantView.this.mTitle.getLineCount() == 1 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
                    }
                });
            }
            if (this.mDesc != null) {
                String desc = this.mobNativeInfo.getDesc();
                this.mDesc.setVisibility(!TextUtils.isEmpty(desc) ? View.VISIBLE : View.GONE);
                this.mDesc.setText(desc);
                this.mDesc.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    public void onGlobalLayout() {
                        MobSplashConstantView.this.mDesc.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        MobSplashConstantView.this.mDesc.setGravity(MobSplashConstantView.this.mDesc.getLineCount() == 1 ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
                    }
                });
            }
            // For video ads the player is created and prepared here so it is ready when loadBitmap
            // adds and starts it; the nested getAdmObject().getVideoObject() calls assume those
            // objects exist for type 2.
            if (this.mobNativeInfo.getAdType() == 2) {
                this.myJzvdStd = new VideoPlayer(this.context, this.mBidObject);
                this.myJzvdStd.setUp(this.mBidObject.getAdmObject().getVideoObject().getVurl(), "");
                this.myJzvdStd.prepareVideo();

            }
            this.imageShakeView = (ImageView) this.view.findViewById(R.id.my_img_shake);
            this.customShapeTextView = (TextView) this.view.findViewById(R.id.tv_custom);
            this.tvCustomDes = (TextView) this.view.findViewById(R.id.tv_custom_des);
            this.mobTopScrollContainer = (FrameLayout) this.view.findViewById(R.id.mob_scroll_container);

            // Returning false lets each link open inside this WebView instead of being handed to
            // another app.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return false;
                }
            });

            this.shakeHot = (LinearLayout) this.view.findViewById(R.id.my_shake_content);
            View shakeParent = this.view.findViewById(R.id.my_shake_parent);
            if (this.shakeHot != null) {
                // Both shake panels also accept a plain tap, reported as click source 0.
                this.shakeHot.setOnClickListener(v -> doneClick(0));
            }
            this.splashHot = (LinearLayout) this.view.findViewById(R.id.my_shake_hot_parent);
            this.hotImgShakeView = (ImageView) this.view.findViewById(R.id.hot_img_shake);
            if (this.splashHot != null) {
                ((RelativeLayout.LayoutParams) this.splashHot.getLayoutParams()).bottomMargin = -DensityUtil.dp2px(this.context, 45.0f);
                LinearLayout linearLayout = (LinearLayout) this.view.findViewById(R.id.splash_shake_content);
                if (linearLayout != null) {
                    linearLayout.setOnClickListener(v -> doneClick(0));
                }
            }
            // drawtype decides which panel shows: 21, 23, 25 and 27 show the shake panel (and its
            // parent) and hide the hot panel; 22, 24, 26 and 28 do the reverse; any other value
            // leaves both as the layout set them.
            switch (this.mBidObject.getAdmObject().getDrawtype()) {
                case 21:
                case 23:
                case 25:
                case 27:
                    if (this.shakeHot != null) {
                        this.shakeHot.setVisibility(View.VISIBLE);
                        if (shakeParent != null) {
                            shakeParent.setVisibility(View.VISIBLE);
                        }
                    }
                    if (this.splashHot != null) {
                        this.splashHot.setVisibility(View.GONE);
                    }
                    break;
                case 22:
                case 24:
                case 26:
                case 28:
                    if (this.splashHot != null) {
                        this.splashHot.setVisibility(View.VISIBLE);
                    }
                    if (this.shakeHot != null) {
                        this.shakeHot.setVisibility(View.GONE);
                    }
                    break;
                default:
                    break;
            }
            this.mSplashRoundedLayout = (SplashRoundedLayout) this.view.findViewById(R.id.footer_rounded_view);
            // The rounded footer animates only when the hot panel ended up visible after the
            // switch above, so this check has to stay after it.
            if (this.mSplashRoundedLayout != null && this.splashHot != null && this.splashHot.getVisibility() == View.VISIBLE) {
                this.mSplashRoundedLayout.startAnimation();
            }
        }
    }


    private float mDownX;
    private float mDownY;
    private float mUpX;
    private float mUpY;
    private float mRawDY;
    private float mRawDX;
    private float mRawUX;
    private float mRawUY;
    private long mDownTime;
    private long mUpTime;

    /**
     * Sets up input and content after the image load has been started: the close button, the shake
     * animation and sensors, the scroll detector, the logo, the icon, the tap and touch handlers
     * and the optional app-info panel. Several widgets (tvCustomDes, customShapeTextView, webView
     * and the app-info views) are used without null checks, so the layout must contain them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initAdRes() {
        LogUtil.d("MobSplashConstanView initAdRes btnTh: " + btnTh);
        // BaseFre runs before btnTh is read below, so btnTh is read only after that call.
        BaseFre();
        if (btnTh){
            if(mClose != null){
                mClose.setOnClickListener(v -> close());
            }
        }

        if (this.mBidObject != null) {
            this.mBidObject.getInteract();
        }
        // These text views are dereferenced directly; a layout without them throws here, and
        // loadBitmap's catch drops the error, skipping the rest of the setup.
        this.tvCustomDes.setText(R.string.shake_download_action);
        this.customShapeTextView.setText(R.string.shake_adx_more_content);
        // When shake_support or niu_support is 1, the animated shake drawable goes to the shake
        // panel's image if that panel is visible, otherwise to the hot panel's image if that one
        // is visible. Sensors are registered in both cases.
        if (this.shake_support == 1 || this.niu_support == 1) {
            if (!(this.imageShakeView == null || this.shakeHot == null || this.shakeHot.getVisibility() != View.VISIBLE)) {
                this.imageShakeView.setVisibility(View.VISIBLE);
                this.imageShakeView.setImageResource(R.drawable.mob_anim_shake_wring);
                this.animationDrawable = (AnimationDrawable) this.imageShakeView.getDrawable();
                this.animationDrawable.start();

            } else if (!(this.hotImgShakeView == null || this.splashHot == null || this.splashHot.getVisibility() != View.VISIBLE)) {
                this.hotImgShakeView.setVisibility(View.VISIBLE);
                this.hotImgShakeView.setImageResource(R.drawable.mob_anim_shake_wring);
                AnimationDrawable hotDrawable = (AnimationDrawable) this.hotImgShakeView.getDrawable();
                hotDrawable.start();
            }
            // Sensor and vibrator services are fetched only on this branch; onSensorChanged uses
            // them, and it is only registered here.
            this.mSensorManager = (SensorManager) this.context.getSystemService(Context.SENSOR_SERVICE);
            this.mVibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
            // Sensor type 1 is the accelerometer (shake) and the gyroscope is for niu; both can be
            // registered together, and each sensor-triggered click unregisters this listener from
            // all of them.
            if (this.shake_support == 1) {
                this.mSensorManager.registerListener(this, this.mSensorManager.getDefaultSensor(1), SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (this.niu_support == 1) {
                this.mSensorManager.registerListener(this, this.mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_NORMAL);
            }
        } else if (this.imageShakeView != null) {
            this.imageShakeView.setVisibility(View.GONE);

        }
        // Scroll-to-click: the scroll container is shown, the slide-hand animation runs and a
        // GestureDetector is created, which the touch listeners below feed only while hua_support
        // is 1.
        if (this.hua_support == 1) {
            this.mobTopScrollContainer.setVisibility(View.VISIBLE);
            animatorSetThirteen();
            this.detector = new GestureDetector(this.context, new GestureDetector.OnGestureListener() {
                public void onShowPress(@NonNull MotionEvent motionEvent) {
                }

                public boolean onSingleTapUp(@NonNull MotionEvent motionEvent) {
                    return false;
                }

                public boolean onDown(@NonNull MotionEvent motionEvent) {
                    return false;
                }

                public void onLongPress(@NonNull MotionEvent motionEvent) {
                }

                public boolean onFling(MotionEvent motionEvent, @NonNull MotionEvent motionEvent1, float velocityX, float velocityY) {
                    return false;
                }

                public boolean onScroll(MotionEvent motionEvent, @NonNull MotionEvent motionEvent1, float distanceX, float distanceY) {
                    try {
                        // huayihua_distance is parsed on every scroll event; a value that is not
                        // an integer throws, is caught, and no click is ever triggered. distanceX
                        // and distanceY cover only the move since the previous scroll event and
                        // are positive only when the finger moves left or up, so with a distance
                        // of 50 a single step of more than 50 px up or left reports click source
                        // 1.
                        int distance = Integer.parseInt(MobSplashConstantView.this.huayihua_distance);
                        if ((distanceX > ((float) distance) || distanceY > ((float) distance)) && !MobSplashConstantView.this.hasdoneClick) {
                            MobSplashConstantView.this.doneClick(1);
                        }
                    } catch (Exception unused) {
                    }
                    return false;
                }
            });
        }
        // The ad logo, as text and image, is set from the AdmObject of the bid.
        if (this.mBidObject != null) {
            BidObject bidObject = this.mBidObject;
            setMobAdLogo(bidObject.getAdmObject(), this.mobTxtLogo, this.mobAdLogo);
        }
        // A failed icon load is ignored and leaves the icon as the layout set it.
        ImageLoader.getInstance().load(this.mobNativeInfo.getIconUrl(), new ImageLoader.ImageLoadCallback() {
            public void onError(Exception exc) {
            }

            public void onLoaded(Drawable drawable) {
                if (drawable != null) {
                    MobSplashConstantView.this.mobIcon.setImageDrawable(drawable);
                }
            }
        });
        View.OnTouchListener onTouchListener;
        // With clickType, only the custom text and shake image are clickable and touch tracking
        // sits on the text; otherwise the whole ad view is clickable and tracks touches.
        if (this.clickType) {
            this.customShapeTextView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MobSplashConstantView.this.doneClick(0);
                }
            });
            this.imageShakeView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MobSplashConstantView.this.doneClick(0);
                }
            });


            // Records down (action 0) and up (action 1) positions, raw screen positions and times,
            // which doneClick later copies into ClickData; other actions change nothing.
            onTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    if (action != 0) {
                        if (action == 1) {
                            MobSplashConstantView.this.mUpX = motionEvent.getX();
                            MobSplashConstantView.this.mRawUX = motionEvent.getRawX();
                            MobSplashConstantView.this.mUpY = motionEvent.getY();
                            MobSplashConstantView.this.mRawUY = motionEvent.getRawY();
                            MobSplashConstantView.this.mUpTime = System.currentTimeMillis();
                        }
                    } else {
                        MobSplashConstantView.this.mDownX = motionEvent.getX();
                        MobSplashConstantView.this.mRawDX = motionEvent.getRawX();
                        MobSplashConstantView.this.mDownY = motionEvent.getY();
                        MobSplashConstantView.this.mRawDY = motionEvent.getRawY();
                        MobSplashConstantView.this.mDownTime = System.currentTimeMillis();
                    }
                    // Returning false when scrolling is off lets the click listener on the same
                    // view still receive the tap.
                    if (MobSplashConstantView.this.hua_support == 1) {
                        return MobSplashConstantView.this.detector.onTouchEvent(motionEvent);
                    }
                    return false;
                }
            };
            this.customShapeTextView.setOnTouchListener(onTouchListener);
        } else {
            // Fallback: any tap on the ad view reports click source 0.
            this.view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    MobSplashConstantView.this.doneClick(0);
                }
            });
            onTouchListener = new View.OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    int action = motionEvent.getAction();
                    if (action != 0) {
                        if (action == 1) {
                            MobSplashConstantView.this.mUpX = motionEvent.getX();
                            MobSplashConstantView.this.mRawUX = motionEvent.getRawX();
                            MobSplashConstantView.this.mUpY = motionEvent.getY();
                            MobSplashConstantView.this.mRawUY = motionEvent.getRawY();
                            MobSplashConstantView.this.mUpTime = System.currentTimeMillis();
                        }
                    } else {
                        MobSplashConstantView.this.mDownX = motionEvent.getX();
                        MobSplashConstantView.this.mRawDX = motionEvent.getRawX();
                        MobSplashConstantView.this.mDownY = motionEvent.getY();
                        MobSplashConstantView.this.mRawDY = motionEvent.getRawY();
                        MobSplashConstantView.this.mDownTime = System.currentTimeMillis();
                    }
                    if (MobSplashConstantView.this.hua_support == 1) {
                        return MobSplashConstantView.this.detector.onTouchEvent(motionEvent);
                    }
                    return false;
                }
            };
            this.view.setOnTouchListener(onTouchListener);
        }

        final AppObject appObject;
        // The app-info panel is shown only for interact 1; it needs the AppObject and its views,
        // and each button opens the shared dialog with the WebView or the text view.
        if (this.mBidObject != null && this.mBidObject.getInteract() == 1) {
            appObject = mBidObject.getAdmObject().getAppObject();
            my_linder_appinfo.setVisibility(View.VISIBLE);
            my_app_name.setText(appObject.getAppname());
            my_app_version.setText(appObject.getAppv());
            my_app_version_develop.setText(appObject.getDeveloper());


            // Shows the dialog with the WebView and loads the app's privacy URL, hiding the
            // permission text.
            my_app_version_yinsixieyi.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    my_txt_tanchuang_title.setText("隐私协议");
                    my_linear_tanchuang.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    my_quanxian_shuoming.setVisibility(View.GONE);
                    webView.loadUrl(appObject.getPrivacy());

                }
            });


            my_app_version_quanxian.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    my_txt_tanchuang_title.setText("权限列表");
                    my_linear_tanchuang.setVisibility(View.VISIBLE);
                    // A permission URL that is null or empty falls back to the plain permission
                    // text; otherwise the URL is loaded in the WebView.
                    if (appObject.getPermissionUrl() == null || appObject.getPermissionUrl().equals("")) {
                        webView.setVisibility(View.GONE);
                        my_quanxian_shuoming.setVisibility(View.VISIBLE);
                        my_quanxian_shuoming.setText(appObject.getPermission());

                    } else {
                        webView.setVisibility(View.VISIBLE);
                        my_quanxian_shuoming.setVisibility(View.GONE);
                        webView.loadUrl(appObject.getPermissionUrl());
                    }
                }
            });


            my_app_version_gongnengjieshao.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    my_linear_tanchuang.setVisibility(View.VISIBLE);
                    webView.setVisibility(View.VISIBLE);
                    my_quanxian_shuoming.setVisibility(View.GONE);
                    my_txt_tanchuang_title.setText("功能介绍");
                    webView.loadUrl(appObject.getAppdesc());
                }
            });


            // The dialog button only hides the dialog; the ad itself stays open.
            mobPermissionClose.setOnClickListener(v -> my_linear_tanchuang.setVisibility(View.GONE));
        }

    }

    /**
     * Animates mobSlideHand only when something has assigned it; otherwise it does nothing.
     */
    private void animatorSetThirteen() {
        if (this.mobSlideHand != null) {
            // Ten keyframes swing the hand between 200 and 0 px of vertical offset five times;
            // over 5000 ms that is nine segments of about 556 ms each.
            ObjectAnimator animator = ObjectAnimator.ofFloat(this.mobSlideHand, "translationY", new float[]{200.0f, 0.0f, 200.0f, 0.0f, 200.0f, 0.0f, 200.0f, 0.0f, 200.0f, 0.0f});
            animator.setDuration(5000);
            animator.start();
        }
    }

    /**
     * Tears the ad down in a set order: record the close, mark it closed so late image callbacks
     * bail, stop sensors, release video, stop the footer animation, drop pending timer messages
     * and null the handler, then detach through remove and finally notify the listener. Any
     * exception is logged and the remaining steps are skipped.
     */
    private void close() {
        try {
            AdCheckUtil.recordClose(this.mBidObject, this.context);
            this.isClosed = true;
            if (this.mSensorManager != null) {
                this.mSensorManager.unregisterListener(this);
            }
            if (this.myJzvdStd != null) {
                this.myJzvdStd.mediaInterface.release();
            }
            if (this.mSplashRoundedLayout != null) {
                this.mSplashRoundedLayout.remove();
            }
            // Clearing every message and nulling the field ensures the timeout cannot call close a
            // second time.
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                this.handler = null;
            }
            // remove runs before onAdClose, so the view is detached by the time the listener hears
            // of the close.
            remove();
            this.mySplashListener.onAdClose("");
        } catch (Exception e) {
            LogUtil.e("Exception:" + e.getMessage());
        }
    }

    public abstract void remove();

    /**
     * Reports one touch-based click; later calls do nothing once hasdoneClick is set. Source is 0
     * for taps and 1 for scrolls. Failures are logged, and hasdoneClick is already true by then,
     * so no retry happens.
     */
    private void doneClick(int source) {
        try {
            if (!this.hasdoneClick) {
                this.hasdoneClick = true;
                ClickData clickData = new ClickData();
                // Increments the counter stored under "mobfre" plus adSpaceid (for id 123 the key
                // is mobfre123) and stores the current time under "dis" plus adSpaceid.
                PrefsUtil.putInt(this.context, "mobfre" + adSpaceid, PrefsUtil.getInt(this.context, "mobfre" + adSpaceid) + 1);
                PrefsUtil.putLong(this.context, "dis" + adSpaceid, Long.valueOf(System.currentTimeMillis()));
                clickData.setDownX(this.mDownX);
                clickData.setDownY(this.mDownY);
                clickData.setUpX(this.mUpX);
                clickData.setUpY(this.mUpY);
                clickData.setRawDX(this.mRawDX);
                clickData.setRawDY(this.mRawDY);
                clickData.setRawUX(this.mRawUX);
                clickData.setRawUY(this.mRawUY);
                // Width and height are read from the ad view at click time, so a view that has not
                // been laid out reports 0.
                clickData.setWidth(this.view.getWidth());
                clickData.setHeight(this.view.getHeight());
                clickData.setUpTime(this.mUpTime);
                clickData.setDownTime(this.mDownTime);
                clickData.setClickSource(source);
                this.mobNativeInfo.reportClick(this.context, this.view, clickData);
                this.mySplashListener.onAdClick();
            }
        } catch (Exception e) {
            LogUtil.e("Exception:" + e.getMessage());
        }
    }

    /**
     * Sensor variant of doneClick with the same one-shot guard and the same prefs updates. Source
     * 2 carries accelerometer readings and source 5 carries gyroscope angles and the time since
     * the first gyroscope event.
     */
    private void doneshakeAndniuyiniuClick(int source, float accelX, float accelY, float accelZ, float angleX, float angleY, float angleZ, long duration) {
        try {
            if (!this.hasdoneClick) {
                this.hasdoneClick = true;
                PrefsUtil.putInt(this.context, "mobfre" + adSpaceid, PrefsUtil.getInt(this.context, "mobfre" + adSpaceid) + 1);
                PrefsUtil.putLong(this.context, "dis" + adSpaceid, Long.valueOf(System.currentTimeMillis()));
                ClickData clickData = new ClickData();
                // Sensor-triggered clicks have no touch, so every coordinate field is set to -999.
                clickData.setDownX(-999.0f);
                clickData.setDownY(-999.0f);
                clickData.setUpX(-999.0f);
                clickData.setUpY(-999.0f);
                clickData.setRawDX(-999.0f);
                clickData.setRawDY(-999.0f);
                clickData.setRawUX(-999.0f);
                clickData.setRawUY(-999.0f);
                clickData.setWidth(this.view.getWidth());
                clickData.setHeight(this.view.getHeight());
                clickData.setUpTime(this.mUpTime);
                clickData.setDownTime(this.mDownTime);
                // Acceleration is sent as an absolute value times 100, truncated: -12.345 becomes
                // 1234.
                clickData.setAccelX((int) (Math.abs(accelX) * 100.0f));
                clickData.setAccelY((int) (Math.abs(accelY) * 100.0f));
                clickData.setAccelZ((int) (Math.abs(accelZ) * 100.0f));
                clickData.setClickSource(source);
                clickData.setAngleX((int) angleX);
                clickData.setAngleY((int) angleY);
                clickData.setAngleZ((int) angleZ);
                clickData.setDuration(duration);
                this.mobNativeInfo.reportClick(this.context, this.view, clickData);
                this.mySplashListener.onAdClick();
            }
        } catch (Exception e) {
            LogUtil.e("Exception:" + e.getMessage());
        }
    }

    /**
     * Named limits; the shake code in onSensorChanged writes its 500, 3000, 2 and -999 as literals
     * instead.
     */
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;
    private static final int SHAKE_SLOP_TIME_MS = 500;
    private static final int SHAKE_THRESHOLD_GRAVITY = 2;
    private static final int SHAKE_REPLACE = -999;
    /**
     * NaN marks that no gyroscope event has arrived yet; the Z value is the one tested to capture
     * the first readings and niuInittime.
     */
    private float initialXAngle = Float.NaN;
    private float initialYAngle = Float.NaN;  // 记录初始角度
    private float initialZAngle = Float.NaN;  // 记录初始角度
    private float currentXAngle = 0;  // 记录当前角度
    private float currentYAngle = 0;  // 记录当前角度
    private float currentZAngle = 0;  // 记录当前角度
    /**
     * 0 means no earlier gyroscope event, so the first one only seeds the timestamp and adds no
     * angle.
     */
    private long lastTimestamp = 0;
    private long niuInittime = 0;
    private long lastShakeTimestamp = 0L;
    private int shakeCount = 0;
    private float last_x = 0.0f;
    private float last_y = 0.0f;
    private float last_z = 0.0f;
    private GestureDetector detector;
    /**
     * Turns sensor events into a single click. Accelerometer events go through either counted
     * shake detection or a plain per-axis threshold, chosen by needRe. Gyroscope events are
     * integrated into accumulated angles. Each trigger unregisters the listener, vibrates and
     * reports through doneshakeAndniuyiniuClick, and any exception is logged and dropped.
     */
    public void onSensorChanged(SensorEvent sensorEvent) {
        try {
            // Type 1 is the accelerometer and type 4, below, is the gyroscope.
            if (sensorEvent.sensor.getType() == 1) {
                if (this.needRe) {
                    // Events within 500 ms of the last counted shake are ignored, which keeps one
                    // physical jerk from counting twice.
                    if (System.currentTimeMillis() - this.lastShakeTimestamp <= 500) {
                       return;
                    }
                    float[] values = sensorEvent.values;
                    float x = values[0];
                    float y = values[1];
                    float z = values[2];
                    // Total acceleration is measured in multiples of standard gravity (9.80665);
                    // readings of 25, 0, 0 give about 2.55, which passes the above-2 check, while
                    // a device at rest gives about 1.
                    float sqrt = (float) Math.sqrt((double) ((((x / 9.80665f) * (x / 9.80665f)) + ((y / 9.80665f) * (y / 9.80665f))) + ((z / 9.80665f) * (z / 9.80665f))));
                    if (!(sqrt > 2.0f)) {
                        return;
                    }
                    long currentTimeMillis = System.currentTimeMillis();
                    if (this.lastShakeTimestamp + 500 > currentTimeMillis) {
                        return;
                    }
                    // If more than 3000 ms have passed since the last counted shake, the count
                    // restarts, so the two required shakes must come close together.
                    if (this.lastShakeTimestamp + 3000 < currentTimeMillis) {
                        this.shakeCount = 0;
                    }
                    this.lastShakeTimestamp = currentTimeMillis;
                    this.shakeCount++;
                    // last_x, last_y and last_z start at 0, so on the first counted shake a
                    // product with them is 0 and the direction test passes trivially.
                    float deltaX = Math.abs(this.last_x - x);
                    float deltaY = Math.abs(this.last_y - y);
                    float deltaZ = Math.abs(this.last_z - z);
                    // a shake counts when an axis changes strongly and flips direction
                    if ((deltaX >= 2.0f && this.last_x * x <= 0.0f
                            || deltaY >= 2.0f && this.last_y * y <= 0.0f
                            || deltaZ >= 2.0f && this.last_z * z <= 0.0f) && this.shakeCount >= 2) {
                        // With last_x 5 and x -8, the change of 13 is at least 2 and the product
                        // -40 is not positive, so this fires once shakeCount reaches 2; the
                        // listener is unregistered first so no further events arrive.
                        this.mSensorManager.unregisterListener(this);
                        this.mVibrator.vibrate(shakevibrate);
                        doneshakeAndniuyiniuClick(2, x, y, z, 0.0f, 0.0f, 0.0f, 0);
                        this.shakeCount = 0;
                    }
                    this.last_x = x;
                    this.last_y = y;
                    this.last_z = z;
                }
                else {
                    float[] values = sensorEvent.values;
                    // Without needRe, a single event with any axis above shake_num in absolute
                    // value triggers at once; raw readings include gravity of about 9.8 on the
                    // downward axis, so a shake_num below that passes on a resting device.
                    if (Math.abs(values[0]) > this.shake_num || Math.abs(values[1]) > this.shake_num || Math.abs(values[2]) > this.shake_num) {
                        this.mSensorManager.unregisterListener(this);
                        this.mVibrator.vibrate(shakevibrate);
                        LogUtil.e("shakeCount2:" + shakeCount);
                        doneshakeAndniuyiniuClick(2, sensorEvent.values[0], sensorEvent.values[1], sensorEvent.values[2], 0.0f, 0.0f, 0.0f, 0);
                    }
                }


            } else if (sensorEvent.sensor.getType() == 4) {
                // The first gyroscope event stores its raw rates as the initial values and starts
                // the duration clock sent as the duration of a source-5 click.
                if (Float.isNaN(initialZAngle)) {
                    niuInittime = System.currentTimeMillis();
                    initialXAngle = sensorEvent.values[0];
                    initialYAngle = sensorEvent.values[1];
                    initialZAngle = sensorEvent.values[2];
                }
                // Rates in rad/s times the gap in seconds (nanosecond timestamps divided by 1e9)
                // give the radians turned; at 2 rad/s with events 20 ms apart each event adds
                // 0.04, so a threshold of 1.5 is passed after 38 events.
                if (lastTimestamp != 0) {
                    // 计算时间间隔（单位：秒）
                    final float dT = (sensorEvent.timestamp - lastTimestamp) / 1000000000.0f;
                    // 计算自上次更新以来的角度变化
                    float deltaZAngle = sensorEvent.values[2] * dT;
                    float deltaXAngle = sensorEvent.values[0] * dT;
                    float deltaYAngle = sensorEvent.values[1] * dT;
                    // 更新当前角度
                    currentZAngle += deltaZAngle;
                    currentXAngle += deltaXAngle;
                    currentYAngle += deltaYAngle;

                    // niuyiniu_distance is parsed on every event, and only growth in the positive
                    // direction on some axis is tested; a value that cannot be parsed throws and
                    // is caught below on each event.
                    if (currentXAngle > Double.parseDouble(niuyiniu_distance) || currentYAngle > Double.parseDouble(niuyiniu_distance) || currentZAngle > Double.parseDouble(niuyiniu_distance)) {
                        if (!hasdoneClick) {
                            mSensorManager.unregisterListener(this);
                            mVibrator.vibrate(shakevibrate);
                            // Reports source 5 with each axis given as initial value minus
                            // accumulated angle, truncated to int by doneshakeAndniuyiniuClick,
                            // and the milliseconds since the first gyroscope event.
                            doneshakeAndniuyiniuClick(5, 0f, 0f, 0, initialXAngle - currentXAngle, initialYAngle - currentYAngle, initialZAngle - currentZAngle, System.currentTimeMillis() - niuInittime);
                        }
                    }
                }
                // The timestamp is updated after integration so the next event measures its gap
                // from this one.
                lastTimestamp = sensorEvent.timestamp; // 更新时间戳

            }
        } catch (Exception e) {
            // Exceptions from the nested parses or sensor calls end up here and are logged with
            // the current shake count.
            LogUtil.e("Exception:" + e.getMessage());
            LogUtil.e("shakeCount4:"+shakeCount);
        }
    }

    /**
     * Required by SensorEventListener; accuracy changes do not affect detection.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    /**
     * Sets every non-null view in the list to VISIBLE (0) or GONE (8) and skips null entries.
     */
    private void setViewLayout(boolean visible, View... views) {
        int visibility = visible ? 0 : 8;

        for(View item : views) {
            if (null != item) {
                item.setVisibility(visibility);
            }
        }

    }


}

/*
 * Renders one native feed ad from an IMultiAdObject by inflating one of three layouts picked by
 * nativeType, filling the matching holder, then showing title, description, image or video and an
 * optional twist view. The constructor sizes the slot, reads the operation config to decide
 * whether the close icon works at once and which entrance animation to play, and calls loadAd so
 * that the layout and holder exist before anything else. Callers then call render, which fills the
 * views, binds exposure and click events to the NativeListener, and starts the chosen animation.
 * The field view and the three holders are the state these steps share.
 */
package com.my.adpoymer.adapter.csj.views.feed;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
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
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.OperationConfig;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.util.PrefsUtil;
import com.my.adpoymer.util.ScreenUtil;
import com.my.adpoymer.util.refutil.FrequencyUtil;
import com.my.adpoymer.edimob.view.animators.AnimatorInterpolator;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qumeng.advlib.core.IMultiAdObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 原生信息流广告视图
 */
public class TTQMAdView extends RelativeLayout {

    /**
     * Bound by loadAd; only the holder that matches nativeType is set, and the other two stay
     * null.
     */
    public OneHolder oneHolder;
    public ThreeHolder threeHolder;
    public FiveHolder fiveHolder;
    private ImageView closeView;
    /**
     * Ad data source; render reads text, images, video and app information from it and binds
     * events to it.
     */
    private IMultiAdObject mIMultiAdObject;
    private int patternType = 1;//素材类型，4和9为视频
    /**
     * Pixel size derived from the slot config in the constructor.
     */
    private int mWidth = 0;//宽
    private int mHigh = 0;//高
    private Context context;
    private NativeListener listener;
    /**
     * Layout selector: 1, 2, 11 and 12 use OneHolder; 3, 4, 13 and 14 use ThreeHolder; 5 and 15
     * use FiveHolder. The values from 11 upward also show the twist view area in render.
     */
    private int nativeType;
    private boolean canSk = true;//是否可直接关闭
    private int fre = 1;//展示频次
    private int animationtype = 0;//动画类型
    private AdModel.SlotConfig mBean;
    private OperationConfig mOpEntry;
    /**
     * Frame animation of the shake hint, started in render only for types 13 and 14.
     */
    private AnimationDrawable animationDrawable;
    private TextView my_app_version,my_app_version_develop,my_app_version_quanxian,my_app_version_yinsixieyi,my_app_version_gongnengjieshao,my_app_name;
    private RelativeLayout my_linder_appinfo;
    private String mTitle;
    private String mDes;
    private String mIconUrl;
    private String mImageUrl;
    /**
     * Set by loadAd to the root returned by inflate. Because inflate attaches the layout to this,
     * that root is this same instance, so view and this are one object.
     */
    private TTQMAdView view;

    public TTQMAdView(Context context, AdModel.SlotConfig slotConfig, IMultiAdObject data, int type, NativeListener l) {
        super(context);
        this.context = context;
        mBean = slotConfig;
        this.listener = l;
        mIMultiAdObject = data;
        nativeType = type;
        // Default size is used only when both custom dimensions are 0. If either is nonzero, both
        // custom values are taken: custom 300 by 0 gives a width converted from 300 dp and a
        // height of 0.
        if(slotConfig.getCustomWidth()==0&&slotConfig.getCustomHeight()==0){
            mWidth = DensityUtil.dip2px(context, slotConfig.getWidth());
            mHigh = DensityUtil.dip2px(context, slotConfig.getHeight());
        }else {
            mWidth = DensityUtil.dip2px(context, slotConfig.getCustomWidth());
            mHigh = DensityUtil.dip2px(context, slotConfig.getCustomHeight());
        }
        // Config looked up by slot id; when it is null, the defaults stand: canSk true and
        // animationtype 0.
        mOpEntry = DensityUtil.getOperationConfig(context, mBean.getSlotId());
        if (mOpEntry != null) {
            fre = mOpEntry.getFrequency();
            //判断各种跳过条件
            if (mBean.isOperationOpen() && FrequencyUtil.checkFrequency(context, fre, mBean.getSlotId()) && System.currentTimeMillis() - PrefsUtil.getLong(context, "dis" + mBean.getSlotId()) > mOpEntry.getIntervalMinutes() * 1000 * 60) {
                // Reached only when operation is open, the frequency check passes, and more time
                // has passed than the interval since the time stored under "dis" plus slot id. An
                // interval of 5 minutes means 5*1000*60 = 300000 ms must have elapsed. Otherwise
                // canSk stays true and no animation plays.
                canSk = mOpEntry.isCanSkip();
                animationtype = mOpEntry.getAnimationType();
            }
        }
        // Must run before the lookup below, because it inflates the layout and assigns view.
        loadAd();
        closeView = view.findViewById(R.id.icon_close);
        if (closeView != null) {
            closeView.setVisibility(VISIBLE);
            // When skipping is not allowed, the close icon is shown but gets no listener until
            // render's onAdClick installs one.
            if (canSk) {
                closeView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the ad's root view, which is the same object as this, to the
                        // listener.
                        listener.onADClosed(TTQMAdView.this.view);
                    }
                });
            }
        }

    }



    //动画
    private void AnimationChoose(int polar) {
        // Values 1 and 15 return animators, which are started here. Values 3 to 5 return view
        // Animations, which are attached with setAnimation. The other values start their own
        // animations. Any value outside 1 to 15 does nothing.
        switch (polar) {
            case 1:
                animatorSetOne().start();
                break;
            case 2:
                animatorSetTwo();
                break;
            case 3:
                view.setAnimation(animatorSetThree(3));
                break;
            case 4:
                view.setAnimation(animatorSetFour(3));
                break;
            case 5:
                view.setAnimation(animatorSetFive(3));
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

        }
    }



    /**
     * 从上往下动画
     */
    private ObjectAnimator animatorSetOne() {
        // Slides the view down from 200 px above its place to its layout position over 2 seconds;
        // the caller starts the returned animator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", -200f, 0f);
        objectAnimator.setInterpolator(new AnimatorInterpolator());
        objectAnimator.setDuration(2000);
        return objectAnimator;
    }

    /**
     * 透明度与缩放回弹动画
     */
    public void animatorSetTwo() {

        // Thirteen evenly spaced keyframes over 1500 ms give 12 steps of 125 ms each. Alpha and
        // scale drop to 0.9, hold for one step, then climb by 0.01 per step back to 1.
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha",
                1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX",
                1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY",
                1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);

        // All three properties run on one animator, so they stay in step; scaling uses the view's
        // default pivot, its center.
        ObjectAnimator.ofPropertyValuesHolder(view, pvhA,
                pvhScaleX, pvhScaleY).setDuration(1500).start();


    }

    //左右摇晃
    public static Animation animatorSetThree(int counts) {
        // CycleInterpolator maps time t to sin(2π·counts·t), so the 10 px end offset becomes a
        // swing between -10 and +10 px. With counts 3 that is three swings in 1000 ms, and
        // repeatCount 1 plays it twice, 2000 ms in all.
        TranslateAnimation mAnimation = new TranslateAnimation(0, 10, 0, 0);
        mAnimation.setInterpolator(new CycleInterpolator(counts));
        mAnimation.setRepeatCount(1);
        mAnimation.setDuration(1000);
        return mAnimation;
    }

    //仿抖动动画
    //参数1 counts 抖动次数
    public static Animation animatorSetFour(int counts) {
        // The pivot is the horizontal center and one view height above the top (-1 of its own
        // height), so the view hangs and swings from that point. The interpolator makes it swing
        // ±10 degrees counts times per 2 s, and it plays twice.
        Animation mAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, -1);
        mAnimation.setInterpolator(new CycleInterpolator(counts));
        mAnimation.setRepeatCount(1);
        mAnimation.setDuration(2000);
        return mAnimation;
    }


    /**
     * 以底部为轴的摆动动画
     */
    public static Animation animatorSetFive(int counts) {
        // Same swing as animatorSetFour, but the pivot is on the bottom edge (1.0 of its own
        // height), so the top moves the most.
        Animation mAnimation = new RotateAnimation(0, 10, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1);
        mAnimation.setInterpolator(new CycleInterpolator(counts));
        mAnimation.setRepeatCount(1);
        mAnimation.setDuration(2000);
        return mAnimation;
    }

    /**
     * 透明度与缩放变化动画
     */
    public void animatorSetSix() {

        // Eight keyframes over 1000 ms give seven steps of about 143 ms. The view makes two pulses
        // from 0.8 to 1, then a smaller dip to 0.9 alpha and 0.95 scale before settling at 1.
        PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("alpha",
                0.8f, 0.9f, 1f, 0.8f, 0.9f, 1f, 0.9f, 1f);
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofFloat("scaleX",
                0.8f, 0.9f, 1f, 0.8f, 0.9f, 1f, 0.95f, 1f);
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofFloat("scaleY",
                0.8f, 0.9f, 1f, 0.8f, 0.9f, 1f, 0.95f, 1f);

        ObjectAnimator.ofPropertyValuesHolder(view, pvhA,
                pvhScaleX, pvhScaleY).setDuration(1000).start();


    }

    /**
     * 从左向右渐现移动
     */
    public void animatorSetSeven() {
        // The fade-in and the slide from 1000 px to the left run together for 500 ms each.
        // repeatCount 1 with the default restart mode plays both a second time from the start, so
        // the entrance takes 1000 ms.
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorA = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimatorA.setDuration(500);
        objectAnimatorA.setRepeatCount(1);
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", -1000, 0);
        objectAnimatorX.setDuration(500);
        objectAnimatorX.setRepeatCount(1);

        animatorSet.playTogether(objectAnimatorA, objectAnimatorX);
        animatorSet.start();
    }

    /**
     * 由右向左移动
     */
    public void animatorSetEight() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorA = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        objectAnimatorA.setDuration(500);
        objectAnimatorA.setRepeatCount(1);
        // Mirror of animatorSetSeven: the view starts 1000 px to the right instead of the left.
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        objectAnimatorX.setDuration(500);
        objectAnimatorX.setRepeatCount(1);

        animatorSet.playTogether(objectAnimatorA, objectAnimatorX);
        animatorSet.start();

    }

    //从左上方旋转移入
    private void animatorSetNine() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", -800, 0);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", -100, 0);
        objectAnimatorX.setDuration(1000);
        objectAnimatorY.setDuration(1000);
        // The X and Y slides run in parallel. setDuration on the set overrides the child
        // durations, which here are the same 1000 ms.
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(1000).start();
        // A view-level rotation from -90 degrees runs alongside the property slides. Its pivot is
        // 100 px left of the view (absolute) and 1.2 heights down, so the view swings in as it
        // slides.
        RotateAnimation rotateAnimation = new RotateAnimation(-90, 0, Animation.ABSOLUTE, -100
                , Animation.RELATIVE_TO_SELF, 1.2f);
        rotateAnimation.setDuration(1000);
        view.setAnimation(rotateAnimation);
    }

    //从右上方旋转移入
    private void animatorSetTen() {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator objectAnimatorX = ObjectAnimator.ofFloat(view, "translationX", 500, 0);
        ObjectAnimator objectAnimatorY = ObjectAnimator.ofFloat(view, "translationY", -100, 0);
        objectAnimatorX.setDuration(1000);
        objectAnimatorY.setDuration(1000);
        animatorSet.play(objectAnimatorX).with(objectAnimatorY);
        animatorSet.setDuration(1000).start();
        // Rotates from 90 degrees around a point 1.2 widths right and 1.2 heights down, while
        // sliding in from 500 px right and 100 px up.
        RotateAnimation rotateAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 1.2f, Animation.RELATIVE_TO_SELF, 1.2f);
        rotateAnimation.setDuration(1000);
        view.setAnimation(rotateAnimation);
    }

    /**
     * 从上往下动画
     */
    private void animatorSetEleven() {
        // Plain slide down from 300 px above over 1000 ms. Unlike animatorSetOne, it uses the
        // default interpolator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", -300f, 0f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * 由右向左移动
     */
    private void animatorSetTwelve() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", 1000, 0);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * 从下往上动画
     */
    private void animatorSetThirteen() {
        // The positive start value places the view 200 px below its slot, so it rises into place.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationY", 200f, 0f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    /**
     * 由左向右移动
     */
    private void animatorSetFourteen() {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "translationX", -1000f, 0f);
        objectAnimator.setDuration(1000);
        objectAnimator.start();
    }

    private AnimatorSet animatorSetFifteen() {
        AnimatorSet animatorSet = new AnimatorSet();    //组合动画
        // Seven keyframes over 1200 ms give six steps of 200 ms. The view dips 30, 20 and 10 px
        // below its place and returns to 0 between dips, a shrinking bounce. The caller starts the
        // returned set.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY",
                0, 30, 0, 20, 0, 10, 0); //先上下摆动3次

        translationY.setDuration(1200);//设置动画时间
        animatorSet.play(translationY);//添加动画

        return animatorSet;
    }

    public void LoadImage(final String url, final ImageView imageView) {
        // The result arrives through the callback. The drawable is applied only when it is
        // non-null; on error the ImageView keeps whatever it showed before.
        ImageLoader.getInstance().loadImage(url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                if (drawable != null) {
                    imageView.setImageDrawable(drawable);
                }
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    //初始化应用六要素信息
    public void initNativeSixView(final View view) {
        // Views are looked up under the given root. From render that root is this instance, so the
        // layout inflated by loadAd must contain these ids.
        my_app_name=view.findViewById(R.id.my_app_name);
        my_app_version=view.findViewById(R.id.my_app_version);
        my_app_version_develop=view.findViewById(R.id.my_app_version_develop);
        my_app_version_quanxian=view.findViewById(R.id.my_app_version_quanxian);
        my_app_version_yinsixieyi=view.findViewById(R.id.my_app_version_yinsixieyi);
        my_app_version_gongnengjieshao=view.findViewById(R.id.my_app_version_gongnengjieshao);
        my_linder_appinfo=view.findViewById(R.id.ly_bottom_view);

        // Without app information the bottom app-info block keeps the visibility set in its layout
        // and no link listeners are set. With it, the name comes from getAppName, and the version
        // and developer come from the app information.
        if (mIMultiAdObject.getAppInformation() != null) {
            my_linder_appinfo.setVisibility(VISIBLE);
            my_app_name.setText(mIMultiAdObject.getAppName());
            my_app_version.setText(mIMultiAdObject.getAppInformation().getAppVersion());
            my_app_version_develop.setText(mIMultiAdObject.getAppInformation().getDevelopers());

            my_app_version_yinsixieyi.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read when the text is clicked, not when the listener is bound.
                    String yinsixieyi_url=mIMultiAdObject.getAppInformation().getPrivacyProtocolUrl();
                    DensityUtil.openWebPage(context,yinsixieyi_url,"隐私协议","1");
                }
            });

            my_app_version_quanxian.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String quanxian_url=mIMultiAdObject.getAppInformation().getPermissionProtocolUrl();
                    DensityUtil.openWebPage(context,quanxian_url,"权限列表","1");
                }
            });

            my_app_version_gongnengjieshao.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    String gongnengjieshao_url=mIMultiAdObject.getAppInformation().getFunctionDescUrl();
                    DensityUtil.openWebPage(context,gongnengjieshao_url,"功能介绍","1");
                }
            });
        }

    }

    /**
     * Views for nativeType 1, 2, 11 and 12. rel_img_one is bound only for 1 and 11, so it stays
     * null for the other two.
     */
    public class OneHolder {
        public FrameLayout ly_native_ad_container, frame_shake, my_frame_shake, media_view_one;
        public ImageView img_icon_one,img_one, my_img_shake;
        public RelativeLayout rel_one,rel_img_one;
        public TextView txt_one, txt_one_desc;

    }

    /**
     * Views for nativeType 3, 4, 13 and 14, all taken from one shared layout.
     */
    public class ThreeHolder {
        public FrameLayout media_view_three, frame_shake, my_frame_shake, my_native_ad_container;
        public ImageView img_three, img_icon_three, my_img_shake;
        public TextView txt_three, txt_my_desc;
        public RelativeLayout rel_three;
    }

    /**
     * Views for nativeType 5 and 15; the container and media fields use the NativeAdContainer and
     * MediaView types.
     */
    public class FiveHolder {
        public NativeAdContainer ly_native_ad_container;
        public MediaView media_view_five;
        public RelativeLayout rel_five;
        public ImageView  img_five, img_icon_five, my_img_shake, img_five_da_icon,my_upplogo;
        public TextView txt_five, txt_five_title;
        public FrameLayout frame_shake,my_frame_shake;
    }

    public void loadAd() {
        ScreenUtil.getScreenWidth(context);
        // Each group returns early when view is already set and takes the holder from the view's
        // tag instead of inflating again. A nativeType that is not listed leaves view null.
        switch (nativeType){
            case 1:
            case 11:
            case 2:
            case 12:
                if (view != null) {
                    oneHolder = (OneHolder) view.getTag();
                    return;
                }
                oneHolder = new OneHolder();
                if(nativeType==2||nativeType==12){
                    // Inflating with this as root attaches the layout and returns this, which is
                    // why the cast to TTQMAdView holds.
                    view = (TTQMAdView) LayoutInflater.from(context).inflate(R.layout.pic_two_qm, this);
                } else {
                    view = (TTQMAdView) LayoutInflater.from(context).inflate(R.layout.pic_title_qm_pic, this);
                    oneHolder.rel_img_one = view.findViewById(R.id.rel_img_one);
                }
                oneHolder.img_icon_one = view.findViewById(R.id.img_icon_one);
                oneHolder.media_view_one = view.findViewById(R.id.media_view_one);
                oneHolder.img_one = view.findViewById(R.id.img_one);
                oneHolder.txt_one = view.findViewById(R.id.txt_one);
                oneHolder.rel_one = view.findViewById(R.id.rel_one);
                oneHolder.txt_one_desc = view.findViewById(R.id.txt_one_desc);
                oneHolder.ly_native_ad_container = view.findViewById(R.id.ly_native_ad_container);
                oneHolder.frame_shake = view.findViewById(R.id.frame_shake);
                oneHolder.my_img_shake = view.findViewById(R.id.my_img_shake);
                oneHolder.my_frame_shake = view.findViewById(R.id.my_frame_shake);

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) oneHolder.rel_one.getLayoutParams();
                RelativeLayout.LayoutParams imagesParams = (RelativeLayout.LayoutParams) oneHolder.img_one.getLayoutParams();
                // Stored as the tag so that a later loadAd call can recover the holder through the
                // early return.
                view.setTag(oneHolder);
                break;
            case 3:
            case 13:
            case 4:
            case 14:
                if (view != null) {
                    threeHolder = (ThreeHolder) view.getTag();
                    return;
                }
                view = (TTQMAdView) LayoutInflater.from(context).inflate(R.layout.pic_three_tanx, this);
                threeHolder = new ThreeHolder();
                threeHolder.img_icon_three = view.findViewById(R.id.img_icon_three);
                threeHolder.img_three = view.findViewById(R.id.img_three_qm);
                threeHolder.txt_three = view.findViewById(R.id.txt_three_qm);
                threeHolder.rel_three = view.findViewById(R.id.rel_three);
                threeHolder.media_view_three = view.findViewById(R.id.media_view_three);
                threeHolder.txt_my_desc = view.findViewById(R.id.ly_txt_desc);
                threeHolder.frame_shake = view.findViewById(R.id.frame_shake);
                threeHolder.my_img_shake = view.findViewById(R.id.my_img_shake);
                threeHolder.my_frame_shake = view.findViewById(R.id.my_frame_shake);
                threeHolder.my_native_ad_container=view.findViewById(R.id.ly_native_ad_container);

                view.setTag(threeHolder);
                break;
            case 5:
            case 15:
                if (view != null) {
                    fiveHolder = (FiveHolder) view.getTag();
                    return;
                }
                view = (TTQMAdView) LayoutInflater.from(context).inflate(R.layout.pic_five, this);
                fiveHolder = new FiveHolder();
                fiveHolder.rel_five = view.findViewById(R.id.rel_five);
                fiveHolder.img_five_da_icon = view.findViewById(R.id.img_five_da_icon);
                fiveHolder.txt_five_title = view.findViewById(R.id.txt_five_title);
                fiveHolder.txt_five = view.findViewById(R.id.txt_five);
                fiveHolder.img_five = view.findViewById(R.id.img_five);
                fiveHolder.media_view_five = view.findViewById(R.id.media_view_five);
                fiveHolder.img_icon_five = view.findViewById(R.id.img_icon_five);
                fiveHolder.my_upplogo = view.findViewById(R.id.my_upplogo);
                fiveHolder.ly_native_ad_container=view.findViewById(R.id.ly_native_ad_container);
                fiveHolder.frame_shake=view.findViewById(R.id.frame_shake);
                fiveHolder.my_img_shake=view.findViewById(R.id.my_img_shake);
                fiveHolder.my_frame_shake=view.findViewById(R.id.my_frame_shake);


                break;
        }
    }


    public void render() {
        // Relies on loadAd having filled the holder that matches nativeType, since each case reads
        // that holder's views directly.
        mTitle = mIMultiAdObject.getTitle();
        mDes = mIMultiAdObject.getDesc();
        mIconUrl = mIMultiAdObject.getAppLogoUrl();
        // The first image URL is preferred; a null or empty list falls back to the app logo, so an
        // ad with no images shows its logo as the main picture.
        if (mIMultiAdObject.getImageUrls() != null && mIMultiAdObject.getImageUrls().size() > 0) {
            mImageUrl = mIMultiAdObject.getImageUrls().get(0);
        } else {
            mImageUrl = mIMultiAdObject.getAppLogoUrl();
        }
        patternType = mIMultiAdObject.getMaterialType();

        switch (nativeType) {
            case 1:
            case 11:
            case 2:
            case 12:
                // The image loads even for video material; it is hidden below when the material is
                // video.
                LoadImage(mImageUrl, oneHolder.img_one);
                oneHolder.txt_one.setText(mTitle);
                oneHolder.txt_one_desc.setText(mDes);
                // Material types 4 and 9 are video. The media container is cleared before the ad's
                // video view is added, so only that view sits in it, and the static image is
                // hidden.
                if (patternType == 4 || patternType == 9) {//视频
                    View videoView = mIMultiAdObject.getVideoView(context);
                    oneHolder.media_view_one.setVisibility(View.VISIBLE);
                    oneHolder.img_one.setVisibility(GONE);
                    oneHolder.media_view_one.removeAllViews();
                    oneHolder.media_view_one.addView(videoView);
                } else {
                    oneHolder.media_view_one.setVisibility(View.GONE);
                    oneHolder.img_one.setVisibility(View.VISIBLE);
                }
                // Types 11 and 12 show the twist view area and hide the static shake image; a null
                // twist view leaves the area empty.
                if(nativeType==11||nativeType==12){
                    oneHolder.frame_shake.setVisibility(View.VISIBLE);
                    oneHolder.my_frame_shake.setVisibility(View.VISIBLE);
                    oneHolder.my_img_shake.setVisibility(View.GONE);
                    View twistView =mIMultiAdObject.getTwistView(context);
                    if(twistView!=null){
                        oneHolder.my_frame_shake.addView(twistView);
                    }
                }
                break;
            case 3:
            case 13:
            case 4:
            case 14:
                LoadImage(mImageUrl, threeHolder.img_three);
                threeHolder.txt_three.setText(mTitle);
                threeHolder.txt_my_desc.setText(mDes);
                if (patternType == 4 || patternType == 9) {//视频
                    View videoView = mIMultiAdObject.getVideoView(context);
                    threeHolder.media_view_three.setVisibility(View.VISIBLE);
                    threeHolder.img_three.setVisibility(GONE);
                    threeHolder.media_view_three.removeAllViews();
                    threeHolder.media_view_three.addView(videoView);
                } else {
                    threeHolder.media_view_three.setVisibility(View.GONE);
                    threeHolder.img_three.setVisibility(View.VISIBLE);
                }
                if(nativeType==13||nativeType==14){
                    threeHolder.frame_shake.setVisibility(View.VISIBLE);
                    threeHolder.my_frame_shake.setVisibility(View.VISIBLE);
                    threeHolder.my_img_shake.setVisibility(View.VISIBLE);
                    View twistView =mIMultiAdObject.getTwistView(context);
                    if(twistView!=null){
                        threeHolder.my_frame_shake.addView(twistView);
                        // For 13 and 14 the twist view is added but made transparent, and the
                        // shake image plays a frame animation instead. The cast requires
                        // mob_anim_shake_small to be an animation-list drawable.
                        twistView.setAlpha(0f);
                        threeHolder.my_img_shake.setImageResource(R.drawable.mob_anim_shake_small);
                        animationDrawable = (AnimationDrawable) threeHolder.my_img_shake.getDrawable();
                        animationDrawable.start();
                    }
                }
                break;
            case 5:
            case 15:
                LoadImage(mImageUrl, fiveHolder.img_five);
                LoadImage(mIconUrl, fiveHolder.img_five_da_icon);
                // Types 5 and 15 also show a fixed logo and the app icon loaded from the ad.
                Drawable drawable = context.getResources().getDrawable(R.drawable.my_qm_logo);
                fiveHolder.my_upplogo.setImageDrawable(drawable);
                fiveHolder.txt_five.setText(mDes);
                fiveHolder.txt_five_title.setText(mTitle);
                if (patternType == 4 || patternType == 9) {//视频
                    View videoView = mIMultiAdObject.getVideoView(context);
                    fiveHolder.media_view_five.setVisibility(View.VISIBLE);
                    fiveHolder.img_five.setVisibility(GONE);
                    fiveHolder.media_view_five.removeAllViews();
                    fiveHolder.media_view_five.addView(videoView);
                } else {
                    fiveHolder.media_view_five.setVisibility(View.GONE);
                    fiveHolder.img_five.setVisibility(View.VISIBLE);
                }
                // Only type 15 adds the twist view; type 5 shows no shake area.
                if(nativeType==15){
                    fiveHolder.frame_shake.setVisibility(View.VISIBLE);
                    fiveHolder.my_frame_shake.setVisibility(View.VISIBLE);
                    fiveHolder.my_img_shake.setVisibility(View.GONE);
                    View twistView =mIMultiAdObject.getTwistView(context);
                    if(twistView!=null){
                        fiveHolder.my_frame_shake.addView(twistView);
                    }
                }


                break;
        }

        // Runs for every type. view is this, so the lookups search the whole inflated layout.
        initNativeSixView(view);

        // bindEvent gets the root view both as the container and as the only entry in the list.
        List<View> list=new ArrayList<View>();
        list.add(view);

        mIMultiAdObject.bindEvent(view, list, new IMultiAdObject.ADEventListener() {
            @Override
            public void onADExposed() {
                // Exposure is reported to the listener as a display.
                listener.onAdDisplay();
            }

            @Override
            public void onAdClick() {
                listener.onAdClick();
                // After a click the close icon always gets a listener, so an ad that the operation
                // config made non-skippable becomes closable once it has been clicked.
                if (closeView != null) {
                    closeView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onADClosed(TTQMAdView.this.view);
                        }
                    });
                }
            }

            // Failures are ignored, and the listener is not told of them.
            @Override
            public void onAdFailed(String s) {

            }
        });
        //开启动画
        if (animationtype > 0) {
            // animationtype is above 0 only when the constructor's operation conditions passed.
            // The animation starts after the views are filled and the events are bound.
            AnimationChoose(animationtype);
        }
    }

}

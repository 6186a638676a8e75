/*
 * Shows a single-image splash ad and reports its lifecycle to a SpreadListener. The constructor
 * inflates the layout and reads the image URL and interaction type from the first entry of the
 * creative. loadBitmap then schedules a timeout and loads the image. On success it adds the view
 * to the container, optionally adds a shake or swipe view, and registers the click views with the
 * creative, whose callbacks report to mBean and the listener. The button, the timeout and the
 * creative's close callback all end in close(), and the shared isClosed flag stops a late image or
 * timeout from acting after the ad has ended.
 */
package com.my.adpoymer.adapter.csj.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.adpoymer.R;
import com.my.adpoymer.config.AdConfig;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.ImageLoader;
import com.my.adpoymer.view.BaseSplashView;

import java.util.ArrayList;
import java.util.List;

import o.m.a.a.d1.f;
import o.m.a.a.i2.a;
import o.m.a.a.i2.c;

public class TTJDOnePicSplashView extends BaseSplashView {
    private View frame_shake;
    private String logoUrl;
    private SpreadListener listener;
    private boolean mNeedReport;
    private ViewGroup view;
    private ImageView img;//广告图片
    private ImageView logoImg;//广告logo
    private TextView customShapeTextView;//下载文字按钮
    private FrameLayout nativeAdContainer;
    private ViewGroup viewGroup;
    private String mImageUrl = "";
    private TextView closeBt;//关闭按钮
    /**
     * Set by close() and by a failed image load, and read by the timeout handler and the image
     * callback, so each of those paths can see that the ad has already ended.
     */
    private boolean isClosed = false;
    private View mShakeAnimationView;//摇一摇动画
    private View mSwipeAnimationView;//滑动动画
    private String adSpaceId;//广告位id

    public TTJDOnePicSplashView(Context context, AdModel.SlotConfig bean, String suffix, a mCreative, boolean mNeedReport, SpreadListener listener) {
        this.context = context;
        this.suffix = suffix;
        this.listener = listener;
        this.mCreative = mCreative;
        this.mBean = bean;
        this.mNeedReport = mNeedReport;
        this.adSpaceId = mBean.getAdSpaceId();
        view = (ViewGroup) LayoutInflater.from(this.context).inflate(R.layout.my_jd_splash_oneimage, null);
        img = view.findViewById(R.id.my_img_pic);
        logoImg = view.findViewById(R.id.my_img_logo);
        nativeAdContainer = view.findViewById(R.id.my_native_ad_container);
        customShapeTextView = view.findViewById(R.id.tv_custom);
        closeBt = view.findViewById(R.id.my_txt_close);
        Stayvige(this.context, mBean.getWidth(), mBean.getHeight());
        // Only the list and its first element are checked. If the check fails, the URL keeps its
        // initial value and the interaction type stays 0, so no shake or swipe view is added
        // later.
        if (mCreative != null && mCreative.b() != null && !mCreative.b().isEmpty() && mCreative.b().get(0) != null) {
            mImageUrl = mCreative.b().get(0).c().get(0);
            mEventInteractionType = mCreative.b().get(0).a();
        }
        // The close button gets a listener only when canSk is set or screen recording is active.
        // Otherwise tapping it does nothing here.
        if (canSk || isScreenRecordingActive(this.context)) {
            closeBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    close();
                }
            });
        }
    }

    /**
     * 关闭
     */
    private void close() {
        try {
            // The flag is set before onAdClose runs, which may be later, so the timeout and the
            // image callback already treat the ad as closed. For example, with dresp = 500 the
            // listener is told 500 ms later through the handler, and with dresp of 0 or less it is
            // told at once.
            isClosed = true;
            Runnable closeTask = new Runnable() {
                @Override
                public void run() {
                    listener.onAdClose("");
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

    // 1为摇一摇，2为滑动
    private int mEventInteractionType;

    /**
     * Handles message 1259, the splash timeout posted by loadBitmap, and also runs close() tasks
     * that are delayed by dresp.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1259) {
                if (!isClosed)
                    close();
            }
        }
    };

    public void loadBitmap(ViewGroup splashContainer) {
        // Posted before the image load starts, so a slow or failing load still ends the splash
        // after AdConfig.splashDelay ms.
        handler.sendEmptyMessageDelayed(1259, AdConfig.splashDelay);
        viewGroup = splashContainer;
        ImageLoader.getInstance().load(mImageUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoaded(Drawable drawable) {
                // If the ad was already closed or failed, the drawable is dropped and nothing is
                // added to the container.
                if (isClosed) {
                    return;
                }
                img.setImageDrawable(drawable);
                viewGroup.addView(view);
                List<View> mCTAViews = new ArrayList<>();
                // The text button is always in the list, even when a shake or swipe view hides it.
                mCTAViews.add(customShapeTextView);
                if (mEventInteractionType == 1) {
                    customShapeTextView.setVisibility(View.GONE);
                    mShakeAnimationView = f.A0(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(DensityUtil.dp2px(context, 100f),
                            DensityUtil.dp2px(context, 100f));
                    layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    // The view is 100 dp square and centred at the bottom. setMargins takes
                    // pixels, so it is raised by 210 px, not 210 dp.
                    layoutParams.setMargins(0, 0, 0, 210);
                    mShakeAnimationView.setLayoutParams(layoutParams);
                    view.addView(mShakeAnimationView);
                    mCTAViews.add(mShakeAnimationView);
                }
                if (mEventInteractionType == 2) {
                    customShapeTextView.setVisibility(View.GONE);
                    mSwipeAnimationView = f.D0(context);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            DensityUtil.dp2px(context, 100f));
                    layoutParams.gravity = Gravity.BOTTOM;
                    layoutParams.setMargins(0, 0, 0, 210);
                    mSwipeAnimationView.setLayoutParams(layoutParams);
                    view.addView(mSwipeAnimationView);
                    mCTAViews.add(mSwipeAnimationView);
                }
                // When cansc is set, the whole image also counts as a click area. The same flag is
                // passed into the display info.
                if (cansc) {
                    mCTAViews.add(img);
                }
                List<View> mHotAreaViews = new ArrayList<>();
                mHotAreaViews.add(closeBt);
                ((a) mCreative).f((Activity) context, view, mCTAViews, null, new c() {
                    @Override
                    public void onExposure() {
                        // Exposure and click both report to mBean with the same ad space id before
                        // calling the listener.
                        mBean.report(adSpaceId);
                        listener.onAdDisplay(DensityUtil.buildDisplayInfo(1,openfre,cansc));
                    }

                    @Override
                    public void onClick(View view) {
                        mBean.report(adSpaceId);
                        listener.onAdClick();
                        hasclickad=true;
                    }

                    @Override
                    public void onClose(@Nullable View hotAreaView) {
                        close();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                // Marking the ad closed stops the pending timeout from also calling onAdClose, so
                // the listener gets only the failure callback.
                isClosed = true;
                listener.onAdFailed("8502");
            }
        });
    }
}

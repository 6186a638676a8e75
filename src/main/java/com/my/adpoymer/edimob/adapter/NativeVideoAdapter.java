package com.my.adpoymer.edimob.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.my.adpoymer.edimob.interfaces.MyNativeListener;
import com.my.adpoymer.edimob.interfaces.MyVideoListener;
import com.my.adpoymer.edimob.jzvd.VideoPlayer;
import com.my.adpoymer.edimob.manager.MyNativeManger;
import com.my.adpoymer.edimob.manager.MyVideoManger;
import com.my.adpoymer.edimob.model.ClickData;
import com.my.adpoymer.edimob.model.edimob.VideoObject;
import com.my.adpoymer.edimob.util.AdCheckUtil;
import com.my.adpoymer.edimob.view.MobAdView;
import com.my.adpoymer.util.LogUtil;

import java.util.Collections;

/**
 * Own-ADX native ("_natives", one native template view per ad) and reward video ("_video") ads.
 * The reward video plays full screen over the activity; when it has played its length the reward
 * (the slot's name and amount, kept by the video manager) is verified and it may be closed.
 */
public class NativeVideoAdapter extends AdAdapter {
    private final Object listener;
    private final MyVideoManger videoManager;
    private final MyNativeManger nativeManager;
    private final int width;
    private final int height;
    private final Handler main = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private VideoPlayer player;

    public NativeVideoAdapter(Context context, String channelId, String appId, String slotId, String configUid,
                              int width, int height, String suffix, Object listener, Object container,
                              Object insertManager, MyVideoManger videoManager, Object bannerManager,
                              Object splashManager, MyNativeManger nativeManager, Object extra, int fetchAdOnly) {
        super(context, suffix);
        this.listener = listener;
        this.videoManager = videoManager;
        this.nativeManager = nativeManager;
        this.width = width;
        this.height = height;
        request(channelId, appId, slotId, configUid, width, height);
    }

    @Override
    protected void onBid() {
        if ("_natives".equals(suffix)) {
            MyNativeListener l = (MyNativeListener) listener;
            MobAdView view = new MobAdView(context, nativeAd, bid, bid.getOptimizeObject(), l, width, height);
            nativeManager.adapter = this;
            l.OnAdViewReceived(Collections.singletonList(view));
        } else if ("_video".equals(suffix)) {
            if (bid.getAdmObject().getVideoObject() == null) {
                onFailed("no video");
                return;
            }
            videoManager.adapter = this;
            ((MyVideoListener) listener).onRewardVideoCached();
        } else {
            onFailed("unknown ad kind " + suffix);
        }
    }

    @Override
    protected void onFailed(String msg) {
        if (listener instanceof MyNativeListener) {
            ((MyNativeListener) listener).onAdFailed(msg);
        } else if (listener instanceof MyVideoListener) {
            ((MyVideoListener) listener).onAdFailed(msg);
        }
    }

    /** Plays the reward video full screen; a tap on it is a click, the close button ends it. */
    @Override
    public void showAd() {
        if (!"_video".equals(suffix) || dialog != null) {
            return;
        }
        final MyVideoListener l = (MyVideoListener) listener;
        final VideoObject video = bid.getAdmObject().getVideoObject();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        player = new VideoPlayer(context, bid);
        player.setUp(video.getVurl(), nativeAd.getTitle());
        root.addView(player, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView close = new TextView(context);
        close.setTextColor(Color.WHITE);
        close.setTextSize(16);
        close.setPadding(24, 12, 24, 12);
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.TOP));
        root.setOnClickListener(v -> {
            if (!AdCheckUtil.isFastClick()) {
                ClickData data = new ClickData();
                data.setClickType(0);
                data.setWidth(v.getWidth());
                data.setHeight(v.getHeight());
                nativeAd.reportClick(context, v, data);
                l.onAdClick();
            }
        });
        dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(root);
        dialog.setCancelable(false);
        dialog.show();
        root.post(() -> nativeAd.reportExposure(context, root));
        l.onAdShow();
        try {
            player.startVideo();
        } catch (RuntimeException e) {
            LogUtil.e("video not started: " + e.getMessage());
        }
        countDown(Math.max(1, video.getDuration()), close, l);
    }

    private void countDown(final int seconds, final TextView close, final MyVideoListener l) {
        if (seconds > 0) {
            close.setText(seconds + "s");
            main.postDelayed(() -> countDown(seconds - 1, close, l), 1000);
            return;
        }
        l.onVideoComplete();
        l.onRewardVerify(true, videoManager.rewardAmount, videoManager.rewardName);
        close.setText("关闭");
        close.setOnClickListener(v -> {
            AdCheckUtil.reportClose(bid, context);
            destroy();
            l.onAdClose();
        });
    }

    @Override
    public void destroy() {
        main.removeCallbacksAndMessages(null);
        if (player != null && player.mediaInterface != null) {
            player.mediaInterface.release();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        if (player != null && player.mediaInterface != null) {
            player.mediaInterface.pause();
        }
    }

    @Override
    public void onResume() {
        if (player != null && player.mediaInterface != null) {
            player.mediaInterface.start();
        }
    }
}

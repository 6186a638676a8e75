/*
 * Part of the stand-in for the qumeng ad SDK (com.qumeng.advlib, not served here; this class is
 * the stand-in's own): how a request becomes an ad. The ad is built from the request's own values:
 * its slot id names the texts and colours the picture, and its eCPM is the slot id's last three
 * digits (0 for a slot id without digits). A request without a slot id fails. A template feed
 * request draws the ad into its container. Callbacks arrive on the main thread. No network. Win
 * and loss notices are kept in NOTICES.
 */
package com.qumeng.advlib.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class QmAds {
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    /** How long the SDK's own splash stays, in ms. */
    public static final long SPLASH_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private QmAds() {
    }

    public static void request(AdRequestParam param) {
        MAIN.post(() -> {
            String slot = param.getAdslotID();
            if (slot == null || slot.isEmpty()) {
                param.getAdLoadListener().onAdFailed("no slot id");
                return;
            }
            Ad ad = new Ad(slot, param.getAdType());
            ViewGroup container = param.getAdViewContainer();
            if (container != null) {
                container.addView(ad.card(container.getContext()));
            }
            param.getAdLoadListener().onADLoaded(ad);
        });
    }

    static String image(String slot, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{Math.abs(slot.hashCode()) % 360, 0.6f, 0.9f}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    static final class Ad implements IMultiAdObject {
        private final String slot;
        private final int adType;
        private boolean exposed;

        Ad(String slot, int adType) {
            this.slot = slot;
            this.adType = adType;
        }

        TextView card(Context context) {
            TextView card = new TextView(context);
            card.setText(getTitle());
            card.setBackgroundColor(0xFFFFF3E0);
            card.setPadding(24, 24, 24, 24);
            return card;
        }

        @Override
        public String getTitle() {
            return "qumeng ad " + slot;
        }

        @Override
        public String getDesc() {
            return "qumeng type " + adType + " ad of slot " + slot;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.singletonList(image(slot, 32, 18));
        }

        @Override
        public String getAppLogoUrl() {
            return image(slot + "logo", 8, 8);
        }

        @Override
        public String getQMLogo() {
            return image("qumeng", 6, 3);
        }

        @Override
        public int getMaterialType() {
            return 1;
        }

        @Override
        public View getVideoView(Context context) {
            return card(context);
        }

        @Override
        public View getTwistView(Context context) {
            return null;
        }

        @Override
        public void bindEvent(ViewGroup container, List<View> clickViews, ADEventListener listener) {
            if (clickViews != null) {
                for (View v : clickViews) {
                    v.setOnClickListener(view -> listener.onAdClick());
                }
            }
            Runnable expose = () -> {
                if (!exposed) {
                    exposed = true;
                    listener.onADExposed();
                }
            };
            if (container.isAttachedToWindow()) {
                MAIN.post(expose);
            } else {
                container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        expose.run();
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }

        @Override
        public int getECPM() {
            String digits = slot.replaceAll("\\D", "");
            return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
        }

        @Override
        public void winNotice(int price) {
            NOTICES.add("qumeng " + slot + " win price=" + price);
        }

        @Override
        public void lossNotice(int price, String reason, String winner) {
            NOTICES.add("qumeng " + slot + " loss price=" + price + " reason=" + reason);
        }

        @Override
        public void showSplashView(ViewGroup container, SplashEventListener listener) {
            TextView view = card(container.getContext());
            Runnable timeOver = listener::onObTimeOver;
            view.setOnClickListener(v -> listener.onObClicked());
            container.addView(view);
            listener.onObShow();
            MAIN.postDelayed(timeOver, SPLASH_MS);
        }

        @Override
        public void showInteractionAd(Activity activity, AdRequestParam.ADInteractionListener listener) {
            Dialog dialog = new Dialog(activity);
            TextView view = card(activity);
            view.setOnClickListener(v -> listener.onAdClick());
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> listener.onAdClose(new Bundle()));
            dialog.show();
            listener.onADExposed();
        }

        @Override
        public void showRewardVideo(Activity activity, AdRequestParam.ADRewardVideoListener listener) {
            Dialog dialog = new Dialog(activity);
            TextView view = card(activity);
            view.setOnClickListener(v -> listener.onAdClick(new Bundle()));
            dialog.setContentView(view);
            dialog.setOnDismissListener(d -> listener.onAdClose(new Bundle()));
            dialog.show();
            listener.onAdShow(new Bundle());
            MAIN.post(() -> {
                listener.onVideoComplete(new Bundle());
                listener.onReward(new Bundle());
            });
        }

        @Override
        public String getAppName() {
            return "qumeng app " + slot;
        }

        @Override
        public AppInformation getAppInformation() {
            return null;
        }
    }
}

/*
 * Part of the stand-in for the vivo ad SDK (com.vivo, not served here; this class is the
 * stand-in's own): how a request becomes an ad. The ad is built from the request's own values: its
 * position id names the texts and colours the picture, and its price is the position id's last
 * three digits (0 without digits). Callbacks arrive on the main thread. No network. Win and loss
 * notices are kept in NOTICES.
 */
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class VivoAds {
    public static final List<String> NOTICES = new CopyOnWriteArrayList<>();
    /** How long the SDK's own splash stays, in ms. */
    public static final long SPLASH_MS = 5000;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private VivoAds() {
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    public static void onMainDelayed(Runnable r, long ms) {
        MAIN.postDelayed(r, ms);
    }

    public static int price(String positionId) {
        String digits = positionId == null ? "" : positionId.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
    }

    public static void win(String what, String positionId, int price) {
        NOTICES.add(what + " " + positionId + " win price=" + price);
    }

    public static void loss(String what, String positionId, int reason, int price) {
        NOTICES.add(what + " " + positionId + " loss reason=" + reason + " price=" + price);
    }

    public static TextView card(Context context, String text) {
        TextView card = new TextView(context);
        card.setText(text);
        card.setBackgroundColor(0xFFE8EAF6);
        card.setPadding(24, 24, 24, 24);
        return card;
    }

    /** Runs once when the view is first on a window. */
    public static void onShown(View view, Runnable shown) {
        boolean[] done = {false};
        Runnable once = () -> {
            if (!done[0]) {
                done[0] = true;
                shown.run();
            }
        };
        if (view.isAttachedToWindow()) {
            onMain(once);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                once.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** A solid picture as a data URI, its colour taken from the position id. */
    public static String image(String positionId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{Math.abs(String.valueOf(positionId).hashCode()) % 360, 0.5f, 0.85f}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

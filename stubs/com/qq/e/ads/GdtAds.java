/*
 * Part of the stand-in for the GDT ad SDK (com.qq.e, not served here; this class is the stand-in's
 * own): how a request becomes an ad. An ad is built from the request's own values: its placement
 * id names the texts, and its eCPM is the placement id's last three digits (a placement ending in
 * 000 reports none, -1). Callbacks arrive on the main thread. No network.
 */
package com.qq.e.ads;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class GdtAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private GdtAds() {
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    public static int ecpm(String posId) {
        String digits = posId == null ? "" : posId.replaceAll("\\D", "");
        int v = digits.isEmpty() ? 0 : Integer.parseInt(digits.substring(Math.max(0, digits.length() - 3)));
        return v == 0 ? -1 : v;
    }

    /** A solid picture as a data URI, its colour taken from the placement id. */
    public static String image(String posId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{(Math.abs(String.valueOf(posId).hashCode()) % 360), 0.6f, 0.85f}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

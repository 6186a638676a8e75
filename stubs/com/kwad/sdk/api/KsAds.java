/*
 * Part of the stand-in for the Kuaishou ad SDK (com.kwad, not served here; this class is the
 * stand-in's own): how a request becomes an ad. An ad is built from the request's own values: its
 * position id names the texts, and its eCPM is the position id's last three digits (a position
 * ending in 000 reports none, 0). Callbacks arrive on the main thread. No network.
 */
package com.kwad.sdk.api;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public final class KsAds {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private KsAds() {
    }

    public static void onMain(Runnable r) {
        MAIN.post(r);
    }

    public static int ecpm(long posId) {
        return (int) (posId % 1000);
    }

    /** A solid picture as a data URI, its colour taken from the position id. */
    public static String image(long posId, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.HSVToColor(new float[]{(posId * 37) % 360, 0.7f, 0.9f}));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/png;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

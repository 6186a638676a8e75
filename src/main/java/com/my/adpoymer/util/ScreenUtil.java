package com.my.adpoymer.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen metrics and small parsing helpers of the ad views.
 */
public class ScreenUtil {
    private static volatile DisplayMetrics metrics;

    /** Keeps the screen metrics of the app for later width queries. */
    public static void init(Context context) {
        metrics = context.getApplicationContext().getResources().getDisplayMetrics();
    }

    /** The screen width in px, from the kept metrics or else the context's. */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = metrics;
        return dm != null ? dm.widthPixels : getScreenSize(context)[0];
    }

    /** [width, height] of the screen in px. */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Parses an int; a bad value throws NumberFormatException, which callers catch. */
    public static int toInt(String value) {
        return Integer.parseInt(value.trim());
    }

    /**
     * Java fallback of the native click rule: without the native library no click of any ad type
     * is held back.
     */
    public static boolean getBuckleResult(int adType) {
        return false;
    }
}

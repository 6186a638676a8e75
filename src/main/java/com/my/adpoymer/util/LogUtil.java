package com.my.adpoymer.util;

import android.util.Log;

/**
 * The ad library's log, under the tag "adpoymer".
 */
public class LogUtil {
    private static final String TAG = "adpoymer";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void print(String msg) {
        log(msg);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}

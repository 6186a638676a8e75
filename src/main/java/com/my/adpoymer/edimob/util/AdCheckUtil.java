package com.my.adpoymer.edimob.util;

import android.content.Context;
import android.os.SystemClock;

import com.my.adpoymer.edimob.model.NativeAd;
import com.my.adpoymer.edimob.model.edimob.BidObject;
import com.my.adpoymer.util.refutil.FrequencyUtil;

/**
 * Checks of the own-ADX views: double taps, the click frequency of an ad space, the close report.
 */
public class AdCheckUtil {
    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_MS = 500;
    private static long lastClick;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        long since = now - lastClick;
        boolean fast = lastClick != 0 && since >= 0 && since < FAST_CLICK_MS;
        lastClick = now;
        return fast;
    }

    public static boolean checkFrequency(Context context, int frequency, String adSpaceId) {
        return FrequencyUtil.isAllowed(context, frequency, adSpaceId);
    }

    public static void reportClose(BidObject bid, Context context) {
        NativeAd.reportClose(bid);
    }

    public static void recordClose(BidObject bid, Context context) {
        reportClose(bid, context);
    }
}

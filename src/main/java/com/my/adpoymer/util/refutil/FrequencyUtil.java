package com.my.adpoymer.util.refutil;

import android.content.Context;

import com.my.adpoymer.util.PrefsUtil;

/**
 * Frequency rule of the ad views: the sensor and full-area click features of an ad space stay on
 * while the clicks counted for it ("mobfre"+id, written by the views on each click) are fewer than
 * the allowed frequency.
 */
public class FrequencyUtil {

    public static boolean isAllowed(Context context, int frequency, String adSpaceId) {
        return PrefsUtil.getInt(context, "mobfre" + adSpaceId) < frequency;
    }

    /** The same rule over the clicks counted without an ad space id. */
    public static boolean isAllowed(Context context, int frequency) {
        return isAllowed(context, frequency, "");
    }
}

package com.my.adpoymer.adapter.csj.gdt;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;

import java.util.Map;

/**
 * The GDT video settings the host may put into a request's extras.
 */
public class GdtUtils {

    /** Longest video the host accepts, in seconds; 0 when it sets none. */
    public static int getGDTMaxVideoDuration(AdSlot adSlot) {
        return intExtra(adSlot, MediationConstant.KEY_GDT_MAX_VIDEO_DURATION);
    }

    /** Shortest video the host accepts, in seconds; 0 when it sets none. */
    public static int getGDTMinVideoDuration(AdSlot adSlot) {
        return intExtra(adSlot, MediationConstant.KEY_GDT_MIN_VIDEO_DURATION);
    }

    private static int intExtra(AdSlot adSlot, String key) {
        if (adSlot == null || adSlot.getMediationAdSlot() == null) {
            return 0;
        }
        Map<String, Object> extras = adSlot.getMediationAdSlot().getExtraObject();
        Object value = extras == null ? null : extras.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }
}

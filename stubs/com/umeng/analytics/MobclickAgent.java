/*
 * Stand-in for the Umeng analytics SDK's MobclickAgent (com.umeng.umsdk:asms, not served here):
 * the event call the app makes; it sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;
import java.util.Map;

public final class MobclickAgent {
    private MobclickAgent() {}

    public static void onEvent(Context context, String eventId, Map<String, String> params) {}
}

/*
 * Stand-in for the Kuaishou ad SDK's entry KsAdSDK (com.kwad, not served here): init() keeps the
 * config, start() answers its start callback (fails without an app id); the load manager is there
 * before init, as the adapters expect.
 */
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static volatile SdkConfig config;
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static boolean init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
        LOAD_MANAGER.context = context.getApplicationContext();
        return true;
    }

    public static void start() {
        SdkConfig c = config;
        if (c == null || c.startCallback == null) {
            return;
        }
        if (c.appId == null || c.appId.isEmpty()) {
            c.startCallback.onFail(40001, "no app id");
        } else {
            c.startCallback.onSuccess();
        }
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}

/*
 * Stand-in for the JD union ad SDK's entry (JadYunSdk, under the obfuscated name the code uses;
 * not served here): E0 initialises it with the app's config.
 */
package o.d.a.d0;

import android.content.Context;

import o.m.a.a.a.d.f;

public class d {
    private static volatile f config;

    public static void E0(Context context, f sdkConfig) {
        if (sdkConfig == null || sdkConfig.appId == null || sdkConfig.appId.isEmpty()) {
            throw new IllegalArgumentException("JD app id missing");
        }
        config = sdkConfig;
    }

    public static f getConfig() {
        return config;
    }
}

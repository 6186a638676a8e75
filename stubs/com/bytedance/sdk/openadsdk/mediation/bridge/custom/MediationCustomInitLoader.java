/*
 * Stand-in for the ad mediation SDK's base of a custom network's init adapter (not served here):
 * the host calls initializeADN once per network; the adapter reports callInitSuccess.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public abstract class MediationCustomInitLoader {
    private volatile boolean init;

    public abstract String getNetworkSdkVersion();

    public abstract void initializeADN(Context context, MediationCustomInitConfig config, Map<String, Object> localExtra);

    /** True once the adapter reported its init success. */
    public final boolean isInit() {
        return init;
    }

    public final void callInitSuccess() {
        init = true;
    }
}

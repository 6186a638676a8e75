/*
 * Reports the vivo network as ready to the mediation SDK right away without setting anything up,
 * since the vivo loaders in this package initialize the vivo SDK on their first load.
 */
package com.my.adpoymer.adapter.csj.vivo;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;

import java.util.Map;

public class VivoCustomInit extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        // A fixed version string reported to mediation.
        return "6.1.5.1";
    }

    @Override
    public void initializeADN(final Context context, MediationCustomInitConfig customInitConfig, Map<String, Object> map) {
        // Success is reported from a new thread, never on the thread that called initializeADN.
        new Thread(new Runnable() {
            @Override
            public void run() {

                callInitSuccess();
            }
        }).start();
    }
}

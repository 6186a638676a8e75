/*
 * Initializes the custom network for the mediation SDK. If the base class does not report it as
 * initialized, a new thread initializes MobAdEntrance with the application context and then
 * reports success.
 */
package com.my.adpoymer.adapter.csj.adx;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.my.adpoymer.edimob.manager.MobAdEntrance;

import java.util.Map;

public class AdxCustomerInit extends MediationCustomInitLoader {
    @Override
    public String getNetworkSdkVersion() {
        // Fixed version string reported to the mediation layer.
        return "5.5.11";
    }

    @Override
    public void initializeADN(final Context context, MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        if (!isInit()) {

            new Thread(new Runnable() {
                @Override
                public void run() {

                    MobAdEntrance.getInstance().init((Application) context.getApplicationContext());
                    // Reached only after init returns; if init throws, the thread ends without
                    // reporting success or failure.
                    callInitSuccess();
                }
            }).start();
        }
    }
}

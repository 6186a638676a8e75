/*
 * Initializes the AiClkAdManager SDK when the mediation SDK asks for this custom network, and
 * reports a fixed SDK version string. initializeADN does nothing when isInit() is already true.
 * Otherwise it runs init on a thread pool with a QMConfig built from ConfigManager's custom
 * controller for the context, and then calls callInitSuccess once init returns.
 */
package com.my.adpoymer.adapter.csj.qumeng;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.config.ConfigManager;
import com.qumeng.advlib.api.AiClkAdManager;
import com.qumeng.advlib.core.QMConfig;

import java.util.Map;

/**
 * 用于初始化qm sdk
 */
public class QMCustomerInit extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        return "3.457.12.422";
    }

    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig adn, Map<String, Object> customConfigMap) {
        if (!isInit()){
            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    AiClkAdManager.getInstance().init(new QMConfig.Builder()
                            .customControl(ConfigManager.getInstance().getCustomController(context))
                            .build(context));
                    callInitSuccess();
                }
            });
        }
    }
}

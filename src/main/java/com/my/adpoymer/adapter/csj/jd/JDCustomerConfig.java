/*
 * Registers this custom network with the mediation layer. initializeADN moves its work to a thread
 * pool and fills a builder with the app id from the init config, two flags and an object whose
 * getOaid reads the "oaid" preference. It builds the config, passes it with the application
 * context to d.E0, and then reports init success.
 */
package com.my.adpoymer.adapter.csj.jd;

import android.content.Context;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.util.PrefsUtil;

import java.util.Map;

import o.d.a.d0.d;
import o.m.a.a.a.d.a;
import o.m.a.a.a.d.f;

/**
 * 头条adn自定义配置的初始化适配器
 * 京东sdk初始化放在这里
 */
public class JDCustomerConfig extends MediationCustomInitLoader {

    @Override
    public String getNetworkSdkVersion() {
        return null;
    }

    @Override
    public void initializeADN(final Context context, final MediationCustomInitConfig mediationCustomInitConfig, Map<String, Object> map) {
        // If any step in this block throws, the stack trace is printed and callInitSuccess is
        // never reached.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                try {
                    f.b builder = new f.b();
                    builder.a = mediationCustomInitConfig.getAppId();
                    builder.b = false;
                    builder.d = new a() {
                        @Override
                        public String getOaid() {
                            return PrefsUtil.getString(context, "oaid");
                        }
                    };
                    builder.c = true;

                    f config = builder.a();
                    // The application context is passed here rather than the context given to
                    // initializeADN.
                    d.E0(context.getApplicationContext(), config);
                    //记得回调初始化成功
                    callInitSuccess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}

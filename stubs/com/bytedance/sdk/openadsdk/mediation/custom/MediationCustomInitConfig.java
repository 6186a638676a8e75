/*
 * Stand-in for the ad mediation SDK's MediationCustomInitConfig (not served here): the custom
 * network's app id from the console, handed to its init adapter.
 */
package com.bytedance.sdk.openadsdk.mediation.custom;

public class MediationCustomInitConfig {
    private final String appId;

    public MediationCustomInitConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}

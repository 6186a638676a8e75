/*
 * Stand-in for the GDT ad SDK's NativeUnifiedADAppMiitInfo (com.qq.e, not served here): the
 * compliance data of an app-download ad.
 */
package com.qq.e.ads.nativ;

public class NativeUnifiedADAppMiitInfo {
    private final String appName;

    public NativeUnifiedADAppMiitInfo(String appName) {
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getVersionName() {
        return "1.0";
    }

    public String getAuthorName() {
        return appName;
    }

    public String getPrivacyAgreement() {
        return null;
    }

    public String getPermissionsUrl() {
        return null;
    }

    public String getDescriptionUrl() {
        return null;
    }
}

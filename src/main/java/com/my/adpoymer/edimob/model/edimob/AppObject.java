package com.my.adpoymer.edimob.model.edimob;

/** The app information of a download ad (name, version, developer, policies). */
public class AppObject {
    private String appname;
    private String appv;
    private String developer;
    private String age;
    private String icp;
    private String privacy;
    private String permission;
    private String permissionUrl;
    private String appdesc;

    public String getAppname() {
        return appname;
    }

    public String getAppv() {
        return appv;
    }

    public String getDeveloper() {
        return developer;
    }

    public String getAge() {
        return age;
    }

    public String getIcp() {
        return icp;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getPermission() {
        return permission;
    }

    public String getPermissionUrl() {
        return permissionUrl;
    }

    public String getAppdesc() {
        return appdesc;
    }
}

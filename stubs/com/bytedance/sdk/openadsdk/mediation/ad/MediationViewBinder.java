/*
 * Stand-in for the ad mediation SDK's MediationViewBinder (not served here): the view ids of the
 * host's self-render layout.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public class MediationViewBinder {
    public int layoutId;
    public int titleId;
    public int descriptionTextId;
    public int callToActionId;
    public int iconImageId;
    public int mainImageId;
    public int mediaViewId;
    public int logoLayoutId;
}

/*
 * Stand-in for the ad mediation SDK's IMediationDislikeCallback (not served here).
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface IMediationDislikeCallback {
    void onSelected(int position, String value);

    void onCancel();

    void onShow();
}

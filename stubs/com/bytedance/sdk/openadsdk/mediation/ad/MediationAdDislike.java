/*
 * Stand-in for the ad mediation SDK's MediationAdDislike (not served here): a dislike dialog.
 */
package com.bytedance.sdk.openadsdk.mediation.ad;

public interface MediationAdDislike {
    void setDislikeCallback(IMediationDislikeCallback callback);

    void showDislikeDialog();
}

/*
 * Stand-in for the ad mediation SDK's MediationCustomNativeDislikeDialog (not served here): the
 * dislike dialog a custom native ad offers the host.
 */
package com.bytedance.sdk.openadsdk.mediation.custom;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdDislike;

import java.util.Map;

public interface MediationCustomNativeDislikeDialog {
    MediationAdDislike getDislikeDialog(Activity activity, Map<String, Object> extra);

    void dislikeClick(String filterWord, Map<String, Object> extra);
}

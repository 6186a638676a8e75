/*
 * Stand-in for the ad mediation SDK's MediationRewardItem (not served here): the reward an adapter
 * reports when the user earned it.
 */
package com.bytedance.sdk.openadsdk.mediation.custom;

import java.util.Map;

public interface MediationRewardItem {
    boolean rewardVerify();

    float getAmount();

    String getRewardName();

    Map<String, Object> getCustomData();
}

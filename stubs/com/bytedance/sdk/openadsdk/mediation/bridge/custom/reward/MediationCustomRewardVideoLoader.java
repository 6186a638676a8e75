/*
 * Stand-in for the ad mediation SDK's reward-video custom-adapter base (not served here): records
 * the reward events the adapter reports, the reward item with its name and amount.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationRewardItem;

public abstract class MediationCustomRewardVideoLoader extends MediationCustomAdBaseLoader {
    public abstract void showAd(Activity activity);

    public final void callAdVideoCache() {
        report("callAdVideoCache()");
    }

    public final void callRewardVideoAdShow() {
        report("callRewardVideoAdShow()");
    }

    public final void callRewardVideoAdClick() {
        report("callRewardVideoAdClick()");
    }

    public final void callRewardVideoAdClosed() {
        report("callRewardVideoAdClosed()");
    }

    public final void callRewardVideoComplete() {
        report("callRewardVideoComplete()");
    }

    public final void callRewardVideoRewardVerify(MediationRewardItem item) {
        report("callRewardVideoRewardVerify(verify=" + item.rewardVerify() + ", name=" + item.getRewardName()
                + ", amount=" + item.getAmount() + ")");
    }
}

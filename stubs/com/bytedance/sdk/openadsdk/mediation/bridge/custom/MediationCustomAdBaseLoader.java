/*
 * Stand-in for the ad mediation SDK's common base of custom-adapter loaders (not served here). The
 * host creates an adapter by class name and calls load(); the adapter reports back through the
 * call* methods. This stand-in records each report, in order, for the host to read.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class MediationCustomAdBaseLoader {
    private final List<String> reported = new CopyOnWriteArrayList<>();

    public abstract void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig);

    /** Default for adapters without a readiness check of their own. */
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        return MediationConstant.AdIsReadyStatus.ADN_NO_READY_API;
    }

    /** The host's bid result for this adapter's ad. */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        report("receiveBidResult(win=" + win + ", price=" + winnerPrice + ", reason=" + loseReason + ")");
    }

    public final void callLoadSuccess() {
        report("callLoadSuccess()");
    }

    public final void callLoadSuccess(double price) {
        report("callLoadSuccess(" + price + ")");
    }

    public final void callLoadFail(int code, String message) {
        report("callLoadFail(" + code + ", " + message + ")");
    }

    protected final void report(String event) {
        reported.add(event);
    }

    /** Everything the adapter reported so far, oldest first. */
    public final List<String> getReported() {
        return new ArrayList<>(reported);
    }
}

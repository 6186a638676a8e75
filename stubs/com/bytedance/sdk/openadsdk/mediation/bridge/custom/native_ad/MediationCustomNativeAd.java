/*
 * Stand-in for the ad mediation SDK's MediationCustomNativeAd (not served here): one native ad an
 * adapter hands to the host. The host calls render() and getExpressView(); the ad reports its
 * render, show, click and dislike events, which this stand-in records in order.
 */
package com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediationCustomNativeAd {
    private final List<String> reported = new CopyOnWriteArrayList<>();
    private double biddingPrice;
    private boolean expressAd;

    public View getExpressView() {
        return null;
    }

    public void render() {
    }

    public void setBiddingPrice(double price) {
        biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public void setExpressAd(boolean expressAd) {
        this.expressAd = expressAd;
    }

    public boolean isExpressAd() {
        return expressAd;
    }

    public final void callRenderSuccess(float width, float height) {
        reported.add("callRenderSuccess(" + width + ", " + height + ")");
    }

    public final void callAdShow() {
        reported.add("callAdShow()");
    }

    public final void callAdClick() {
        reported.add("callAdClick()");
    }

    public final void callDislikeShow() {
        reported.add("callDislikeShow()");
    }

    /** Everything this ad reported so far, oldest first. */
    public final List<String> getReported() {
        return new ArrayList<>(reported);
    }
}

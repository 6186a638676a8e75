package com.my.adpoymer.util;

import com.kwad.sdk.api.BaseKSAd;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.model.AdExposureFailedReason;

/**
 * Sends the host's bid result to a Kuaishou ad: first the result code is stored (10 a win, else
 * the loss reason), then a win sets the ad's bid price and a loss reports why it was not shown,
 * with the winner's price.
 */
public class BidReporter {
    public static final int WIN = 10;
    private static volatile int code;

    public static void setResultCode(int resultCode) {
        code = resultCode;
    }

    public static void reportCode(int resultCode) {
        setResultCode(resultCode);
    }

    public static void recordReason(int resultCode) {
        setResultCode(resultCode);
    }

    public static void report(int resultCode) {
        setResultCode(resultCode);
    }

    public static void reportBidResult(int resultCode) {
        setResultCode(resultCode);
    }

    public static void report(Object ad, double winnerPrice, int price) {
        if (!(ad instanceof BaseKSAd)) {
            return;
        }
        BaseKSAd ksAd = (BaseKSAd) ad;
        if (code == WIN) {
            ksAd.setBidEcpm(price, -1);
        } else {
            ksAd.reportAdExposureFailed(code, new AdExposureFailedReason().setWinEcpm(price));
        }
    }

    public static void reportBid(Object ad, double winnerPrice, int price) {
        report(ad, winnerPrice, price);
    }

    public static void reportInterstitialBid(KsInterstitialAd ad, double winnerPrice, int price) {
        report(ad, winnerPrice, price);
    }

    public static void reportNativeBid(KsNativeAd ad, double winnerPrice, int price) {
        report(ad, winnerPrice, price);
    }
}

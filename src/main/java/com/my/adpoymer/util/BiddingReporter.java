package com.my.adpoymer.util;

import com.qq.e.comm.pi.IBidding;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the host's bid result to a GDT ad: first the result code is stored (0 a win, else the
 * loss reason), then the notice goes to the ad with the prices.
 */
public class BiddingReporter {
    private static volatile int reason;

    public static void reportResult(int code) {
        reason = code;
    }

    public static void reportCode(int code) {
        reportResult(code);
    }

    public static void setLossReason(int code) {
        reportResult(code);
    }

    /** A win tells the ad its cost and the highest losing price; a loss the winner's price and why. */
    public static void reportBid(IBidding ad, double winnerPrice, double secondPrice) {
        if (ad == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (reason == 0) {
            map.put(IBidding.EXPECT_COST_PRICE, (int) winnerPrice);
            map.put(IBidding.HIGHEST_LOSS_PRICE, (int) secondPrice);
            ad.sendWinNotification(map);
        } else {
            map.put(IBidding.WINNER_PRICE, (int) winnerPrice);
            map.put(IBidding.LOSS_REASON, reason);
            ad.sendLossNotification(map);
        }
    }

    public static void sendBidResult(IBidding ad, double winnerPrice, double secondPrice) {
        reportBid(ad, winnerPrice, secondPrice);
    }

    public static void reportBidding(IBidding ad, double winnerPrice, double secondPrice) {
        reportBid(ad, winnerPrice, secondPrice);
    }
}

/*
 * Stand-in for the GDT ad SDK's IBidding (com.qq.e, not served here): the bid notices an ad
 * receives. This stand-in keeps every notice, "<ad class> win|loss <map>", in NOTICES.
 */
package com.qq.e.comm.pi;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public interface IBidding {
    String EXPECT_COST_PRICE = "expectCostPrice";
    String HIGHEST_LOSS_PRICE = "highestLossPrice";
    String WINNER_PRICE = "winPrice";
    String LOSS_REASON = "lossReason";

    List<String> NOTICES = new CopyOnWriteArrayList<>();

    default void sendWinNotification(Map<String, Object> map) {
        NOTICES.add(getClass().getSimpleName() + " win " + map);
    }

    default void sendLossNotification(Map<String, Object> map) {
        NOTICES.add(getClass().getSimpleName() + " loss " + map);
    }

    default void setBidECPM(int price) {
        NOTICES.add(getClass().getSimpleName() + " bidECPM " + price);
    }
}

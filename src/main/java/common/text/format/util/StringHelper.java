package common.text.format.util;

import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.util.LogUtil;

import java.util.List;

/**
 * The adapters' log and price-table helper: a price is added to the host's table under the
 * network's source tag.
 */
public class StringHelper {

    public static StringBuilder buildLogMessage(String prefix) {
        return new StringBuilder(prefix);
    }

    public static StringBuilder newMessage(String prefix) {
        return buildLogMessage(prefix);
    }

    public static StringBuilder prefix(String prefix) {
        return buildLogMessage(prefix);
    }

    /** Logs the message followed by the network slot's console settings. */
    public static void logConfig(MediationCustomServiceConfig config, StringBuilder message) {
        LogUtil.log(message.append(config.getCustomAdapterJson()).append(" slot ").append(config.getADNNetworkSlotId()).toString());
    }

    public static void logWithConfig(MediationCustomServiceConfig config, StringBuilder message) {
        logConfig(config, message);
    }

    public static void logWithValue(String prefix, double value) {
        logValue(prefix, value);
    }

    public static void logPrice(String prefix, double value) {
        logValue(prefix, value);
    }

    public static void logValue(String prefix, double value) {
        LogUtil.log(prefix + value);
    }

    public static void log(String prefix, double value) {
        logValue(prefix, value);
    }

    public static void reportPrice(double price, String source, List<BidPrice> prices) {
        prices.add(new BidPrice(price, source));
    }

    public static void recordPrice(double price, String source, List<BidPrice> prices) {
        reportPrice(price, source, prices);
    }

    public static void addPrice(double price, String source, List<BidPrice> prices) {
        reportPrice(price, source, prices);
    }

    public static void putPrice(double price, String source, List<BidPrice> prices) {
        reportPrice(price, source, prices);
    }
}

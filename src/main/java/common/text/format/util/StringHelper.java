package common.text.format.util;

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

    public static void putPrice(double price, String source, List<BidPrice> prices) {
        reportPrice(price, source, prices);
    }
}

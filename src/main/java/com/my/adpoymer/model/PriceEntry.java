package com.my.adpoymer.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The price table the host puts into the mediation request's extras as "prices": each adapter adds
 * its bid, and the host compares them after the round.
 */
public class PriceEntry {
    private final List<BidPrice> prices = new CopyOnWriteArrayList<>();

    public List<BidPrice> getPrices() {
        return prices;
    }

    public List<BidPrice> getPriceList() {
        return prices;
    }

    public List<BidPrice> getPrice() {
        return prices;
    }

    public List<BidPrice> getPriceData() {
        return prices;
    }

    public List<BidPrice> getData() {
        return prices;
    }

    public List<BidPrice> getPriceKey() {
        return prices;
    }

    public List<BidPrice> getList() {
        return prices;
    }
}

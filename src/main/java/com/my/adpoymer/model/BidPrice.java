package com.my.adpoymer.model;

/**
 * One network's bid in the price table, tagged with its source ("my", "gdt", "kuaishou", ...).
 */
public class BidPrice {
    private final double price;
    private final String source;

    public BidPrice(double price, String source) {
        this.price = price;
        this.source = source;
    }

    public double getPrice() {
        return price;
    }

    public String getSource() {
        return source;
    }
}

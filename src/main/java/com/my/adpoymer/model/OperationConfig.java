package com.my.adpoymer.model;

/**
 * The aggregator's operation settings of an ad space: how often the aggressive template features
 * may run (frequency, interval between clicks), whether the close button works and which
 * entrance animation the feed templates play.
 */
public class OperationConfig {
    private int frequency;
    private int intervalMinutes;
    private boolean skippable = true;
    private int animationType;

    public OperationConfig(int frequency, int intervalMinutes, boolean skippable, int animationType) {
        this.frequency = frequency;
        this.intervalMinutes = intervalMinutes;
        this.skippable = skippable;
        this.animationType = animationType;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getIntervalMinutes() {
        return intervalMinutes;
    }

    public boolean isSkippable() {
        return skippable;
    }

    public boolean canSkip() {
        return skippable;
    }

    public boolean isCanSkip() {
        return skippable;
    }

    public int getAnimationType() {
        return animationType;
    }
}

package com.my.adpoymer.config;

/**
 * Global settings and state of the ad library.
 */
public class AdConfig {
    /** How long (ms) an own-ADX splash stays before it closes itself. */
    public static long closeDelay = 5000;
    /** The native library: 0 not tried yet, 1 loaded, -1 failed to load. */
    public static int libraryState = 0;
}

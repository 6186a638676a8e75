package com.my.adpoymer.edimob.model;

/**
 * A native ad handed over as data rather than as a view; the own ADX delivers its native ads as
 * views (MobAdView), so none is made.
 */
public class MobNativeADInfo {
}

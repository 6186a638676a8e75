package com.my.adpoymer.edimob.interfaces;

/** Events of an own-ADX reward video ad. */
public interface MyVideoListener {
    void onAdClick();

    void onAdClose();

    void onAdFailed(String msg);

    void onAdShow();

    void onAdVideoBarClick();

    void onRewardVerify(boolean verified, int amount, String name);

    void onRewardVideoCached();

    void onVideoComplete();
}

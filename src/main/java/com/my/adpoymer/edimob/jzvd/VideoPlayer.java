package com.my.adpoymer.edimob.jzvd;

import android.content.Context;

import cn.jzvd.JzvdStd;

import com.my.adpoymer.edimob.model.edimob.BidObject;

/**
 * The player of own-ADX video ads, on JiaoZi's standard player.
 */
public class VideoPlayer extends JzvdStd {
    private final BidObject bid;

    public VideoPlayer(Context context, BidObject bid) {
        super(context);
        this.bid = bid;
    }

    public BidObject getBid() {
        return bid;
    }

    /** Starts loading the video without playing it. */
    public void prepare() {
        startPreloading();
    }

    public void prepareVideo() {
        prepare();
    }
}

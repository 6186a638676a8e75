package com.my.adpoymer.edimob.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.adpoymer.edimob.model.NativeAd;
import com.my.adpoymer.edimob.model.edimob.BidObject;
import com.my.adpoymer.edimob.net.AdxServer;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.util.LogUtil;

/**
 * One own-ADX ad: asks the ADX for a bid and keeps it. The managers hold the loaded ad in their
 * adapter field and forward show, price and lifecycle calls to it.
 */
public abstract class AdAdapter {
    protected final Context context;
    protected final String suffix;
    protected BidObject bid;
    protected NativeAd nativeAd;

    protected AdAdapter(Context context, String suffix) {
        this.context = context;
        this.suffix = suffix;
    }

    /** Asks the ADX for a bid; the subclass calls it once it is fully built. */
    protected final void request(String channelId, String appId, String slotId, String configUid, int width, int height) {
        AdxServer.getInstance().request(channelId, appId, slotId, configUid, width, height, suffix,
                new AdxServer.Callback() {
                    @Override
                    public void onResponse(String json) {
                        BidObject response = JsonParser.parse(json, BidObject.class);
                        if (response == null || response.getAdmObject() == null) {
                            onFailed("no bid");
                            return;
                        }
                        bid = response;
                        nativeAd = new NativeAd(response);
                        try {
                            onBid();
                        } catch (RuntimeException e) {
                            LogUtil.e("adx " + suffix + " ad not built: " + e);
                            onFailed("ad not built: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        onFailed(msg);
                    }
                });
    }

    /** The bid arrived (main thread): build the ad, hand this adapter to its manager, tell the listener. */
    protected abstract void onBid();

    protected abstract void onFailed(String msg);

    /** dp of a px size, for the templates that take dp. */
    protected int toDp(int px) {
        return (int) (px / context.getResources().getDisplayMetrics().density);
    }

    public int getEcpm() {
        return bid == null ? 0 : bid.getEcpm();
    }

    public void sendWinNotice(int price) {
        LogUtil.log("adx win " + price);
    }

    public void sendLossNotice(int price, int reason) {
        LogUtil.log("adx loss " + price + " reason " + reason);
    }

    public void destroy() {
    }

    public void showAd() {
    }

    public View getBannerView() {
        return null;
    }

    public void showBanner(ViewGroup viewGroup) {
    }

    public void showSplash(ViewGroup viewGroup) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}

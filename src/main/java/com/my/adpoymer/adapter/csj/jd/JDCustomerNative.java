/*
 * Loads native ads for the mediation layer through two paths, chosen by the type read from the
 * custom adapter JSON. load first reads type, drawtype and the default price pd from that JSON,
 * and takes the slot config and shared price list from the slot's extra object; if either is
 * missing it fails with 9001. The request then runs on a thread pool. With type 1, a view-based
 * feed request reports its ad only once a view is rendered, wrapped in JDNativeExpressAd; any
 * other type uses a native request whose data is wrapped in JDNativeAdView. In both paths, under
 * client bidding, the price is appended to the shared PriceEntry and set on the ad, and an
 * optional similarity check can turn success into failure 30006.
 */
package com.my.adpoymer.adapter.csj.jd;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import o.m.a.a.b.e.c;
import o.m.a.a.d.i;
import o.m.a.a.d.k;
import o.m.a.a.i2.a;
import o.m.a.a.i2.d;

public class JDCustomerNative extends MediationCustomNativeLoader {
    /**
     * Path selector from the adapter JSON; it keeps its previous value, starting at 1, whenever
     * the JSON is the empty string.
     */
    private int type = 1;
    private String serverInfo;
    private CustomEntry customEntry;
    /**
     * Request object for the type 1 path; after rendering, its d() supplies the bid price.
     */
    private i mJADFeed;

    /**
     * Request object for the other path; it is handed to JDNativeAdView and read again for the
     * price through d() and for the first data item through b().
     */
    private a mJADNative;

    private boolean isloaded = false;
    private int drawtype = 1;
    /**
     * Fallback price from pd, used whenever the network reports a negative price; it is 0 until a
     * JSON sets it.
     */
    private int defaultPrice = 0;
    /**
     * Taken from the slot's extra object under "config"; load does not start a request without it.
     */
    private AdModel.SlotConfig mConfig;
    /**
     * Taken from the slot's extra object under "prices"; every bid from this loader is appended to
     * that same object's list.
     */
    private PriceEntry ttPriceEntry;

    /**
     * Maps a rendered view to its wrapper so the feed's render-failure, click, exposure and close
     * callbacks can reach it; entries are removed on close.
     */
    private Map<View, JDNativeExpressAd> mListenerMap = new HashMap<>();
    /**
     * Last view passed to onRenderSuccess; every later listener callback looks up its wrapper
     * through this one view.
     */
    private View mJDExpressView;

    /**
     * Client bidding means bidding type 1 from the mediation layer; only then does the feed path
     * collect prices and set them on ads.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }


    @Override
    public void load(final Context context, final AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        LogUtil.log("load gdt custom native ad-----" + serviceConfig.getCustomAdapterJson());
        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            isloaded = false;
            // Only a non-empty JSON string is parsed; the empty string keeps the type, drawtype
            // and pd from before.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                defaultPrice = customEntry.getPd();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // A missing config or price entry, or a cast or parse exception below, ends the load
            // with 9001 before any request is built.
            if (null == mConfig || null == ttPriceEntry) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }

        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                //构造方法，传入参数
                if (isExpressRender()) {
                    if (type == 1) {
                        // When the slot has neither width nor height set, both default dimensions
                        // are used; otherwise the configured pair is used as is. For example,
                        // width 0 and height 200 gives w 0 and h 200, while 0 and 0 gives the
                        // defaults.
                        float w = (mConfig.getWidth() == 0 && mConfig.getHeight() == 0) ? mConfig.getDefaultWidth() : mConfig.getWidth();
                        float h = (mConfig.getWidth() == 0 && mConfig.getHeight() == 0) ? mConfig.getDefaultHeight() : mConfig.getHeight();

                        c.a builder = new c.a();
                        builder.a = serviceConfig.getADNNetworkSlotId();
                        builder.b = w;
                        builder.c = h;
                        builder.e = true;
                        c requestParam = new c(builder);
                        mJADFeed = new i(context, requestParam);
                        // The listener methods arrive later; onLoadSuccess does nothing because
                        // the ad is reported only when onRenderSuccess delivers a view.
                        mJADFeed.f(new k() {

                            @Override
                            public void onLoadFailure(int i, String s) {
                                callLoadFail(i, s);
                            }

                            @Override
                            public void onLoadSuccess() {

                            }

                            @Override
                            public void onRenderSuccess(View view) {

                                List<MediationCustomNativeAd> ads = new ArrayList<>();
                                JDNativeExpressAd gdtExpressAd = new JDNativeExpressAd(view);
                                mJDExpressView = view;
                                if (isClientBidding()) {
                                    // A negative network price is replaced by the pd fallback: for
                                    // example, -1 with pd 5 bids 5. The bid is tagged "jingdong"
                                    // in the shared list.
                                    double price = mJADFeed.d().getPrice();
                                    if (price < 0) {
                                        price = defaultPrice;
                                    }
                                    ttPriceEntry.getPriceList().add(new BidPrice(price, "jingdong"));
                                    LogUtil.log("gdtecpm:" + price);
                                    gdtExpressAd.setBiddingPrice(price);
                                }
                                // The wrapper is registered before the similarity check, so it
                                // stays mapped even if the load is then failed.
                                mListenerMap.put(mJDExpressView, gdtExpressAd);
                                ads.add(gdtExpressAd);
                                // On this path only the slot id and the tag go to the check, with
                                // empty texts and mode 1; a similar result fails the load with
                                // 30006 instead of returning the ad.
                                if (mConfig.isCheckSimilar() && DensityUtil.isSimilar(context,
                                        mConfig.getSpaceId(), "jingdong",
                                        null, "", "", "", 1)) {
                                    //需要校验相似
                                    callLoadFail(30006, "数据相似");
                                } else {
                                    callLoadSuccess(ads);
                                }
                            }

                            @Override
                            public void onRenderFailure(int i, String s) {
                                // Every callback below resolves its wrapper through
                                // mJDExpressView, so it acts on the most recently rendered view
                                // only.
                                JDNativeExpressAd gdtExpressAd = mListenerMap.get(mJDExpressView);
                                if (gdtExpressAd != null) {
                                    gdtExpressAd.callRenderFail(mJDExpressView, 30001, "render fail");
                                }
                            }

                            @Override
                            public void onClick() {
                                JDNativeExpressAd gdtExpressAd = mListenerMap.get(mJDExpressView);
                                if (gdtExpressAd != null) {
                                    gdtExpressAd.callAdClick();
                                }
                            }

                            @Override
                            public void onExposure() {
                                JDNativeExpressAd gdtExpressAd = mListenerMap.get(mJDExpressView);
                                if (gdtExpressAd != null) {
                                    gdtExpressAd.callAdShow();
                                }
                            }

                            @Override
                            public void onClose() {
                                JDNativeExpressAd gdtExpressAd = mListenerMap.get(mJDExpressView);
                                if (gdtExpressAd != null) {
                                    gdtExpressAd.onDestroy();
                                }
                                // Removing the entry after onDestroy means later callbacks for
                                // this view find no wrapper and do nothing.
                                mListenerMap.remove(mJDExpressView);
                            }
                        });
                    } else {
                        // Same dimension rule as type 1, but the sizes go into the g and h builder
                        // fields and i is set to 2.
                        float w = (mConfig.getWidth() == 0 && mConfig.getHeight() == 0) ? mConfig.getDefaultWidth() : mConfig.getWidth();
                        float h = (mConfig.getWidth() == 0 && mConfig.getHeight() == 0) ? mConfig.getDefaultHeight() : mConfig.getHeight();
                        c.a builder = new c.a();
                        builder.a = serviceConfig.getADNNetworkSlotId();
                        builder.g = w;
                        builder.h = h;
                        builder.i = 2;
                        c requestParam = new c(builder);
                        mJADNative = new a(requestParam);

                        mJADNative.e(new d() {

                            @Override
                            public void onLoadSuccess() {
                                List<MediationCustomNativeAd> ads = new ArrayList<>();

                                // The wrapper receives the request object, drawtype and slot
                                // config and builds its own view from them.
                                MediationCustomNativeAd mAdView = new JDNativeAdView(context, mJADNative, drawtype, mConfig);
                                if (isClientBidding()) {
                                    double price = mJADNative.d().getPrice();
                                    if (price < 0) {
                                        price = defaultPrice;
                                    }
                                    LogUtil.log("gdtzxrecpm--->:" + price);
                                    // Bids from this path are tagged "zxr" rather than "jingdong".
                                    ttPriceEntry.getPriceList().add(new BidPrice(price, "zxr"));
                                    mAdView.setBiddingPrice(price);
                                }
                                ads.add(mAdView);
                                if (mConfig.isCheckSimilar()) {
                                    if (null == mJADNative || null == mJADNative.b() || mJADNative.b().isEmpty() || null == mJADNative.b().get(0)) {
                                        return;
                                    }
                                    // The similarity check uses the first data item's title and
                                    // description, plus the first entry of its c() list or an
                                    // empty string when that list is empty, with tag "jingdongzxr"
                                    // and mode 2.
                                    o.m.a.a.b.a.a aData = (o.m.a.a.b.a.a) mJADNative.b().get(0);
                                    if (DensityUtil.isSimilar(context,
                                            mConfig.getSpaceId(), "jingdongzxr", null,
                                            aData.getTitle(), aData.getDescription(),
                                            (null == aData.c() || aData.c().isEmpty()) ? "" : (String) aData.c().get(0), 2)) {
                                        //需要校验相似
                                        callLoadFail(30006, "数据相似");
                                        return;
                                    }
                                }
                                callLoadSuccess(ads);
                            }

                            @Override
                            public void onLoadFailure(int i, String s) {
                                callLoadFail(i, s);
                            }
                        });
                    }
                }
            }
        });
    }


}

/*
 * Loads and shows a splash ad for the mediation layer. load reads type, drawtype and pd from the
 * custom adapter JSON and requires the slot config and shared price list from the slot's extra
 * object. It then builds a request sized to the screen on a thread pool. Type 1 uses a view-based
 * splash request whose rendered view is kept and later added to the container by showAd. Any other
 * type uses a native request whose data is wrapped in TTJDOnePicSplashView, which reports back
 * through mTTBaseSplashListener. load and showAd both branch on the same type field, so it must
 * not change between the two calls.
 */
package com.my.adpoymer.adapter.csj.jd;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.TTJDOnePicSplashView;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;

import o.m.a.a.b.e.c;
import o.m.a.a.i2.a;
import o.m.a.a.i2.d;
import o.m.a.a.j2.l;
import o.m.a.a.j2.m;

public class JDCustomerSplash extends MediationCustomSplashLoader {
    private String serverInfo;
    private int type = 1;
    private CustomEntry customEntry;
    /**
     * Splash request for type 1; after rendering, its f() supplies the bid price.
     */
    private l mJADSplash;

    /**
     * Native request for the other path; its d() supplies the price, and it is handed to
     * TTJDOnePicSplashView.
     */
    private a mJADNative;

    /**
     * View delivered by type 1 rendering; showAd adds it only when both it and the container are
     * non-null.
     */
    private View mJDSplashView;
    private AdModel.SlotConfig mConfig;
    private PriceEntry ttPriceEntry;
    private int drawtype = 1;

    private int defaultPrice = 0;

    private boolean isloaded = false;

    /**
     * Holds the TTJDOnePicSplashView built after a native load; it is kept as an Object and
     * checked with instanceof before showAd uses it.
     */
    private Object mBaseSplashObject;

    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Bridges the splash view's SpreadListener events to the mediation splash callbacks. Display,
     * click and close map to show, click and dismiss, a failure becomes load failure 20003, and
     * the remaining events are ignored.
     */
    public SpreadListener mTTBaseSplashListener = new SpreadListener() {
        @Override
        public void onAdReceived(String timestamp) {
        }

        @Override
        public void onAdDisplay(String timestamp) {
            callSplashAdShow();
        }

        @Override
        public void onAdClick() {
            callSplashAdClicked();
        }

        @Override
        public void onAdClose(String currentTime) {
            callSplashAdDismiss();
        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }

        @Override
        public void isSupportSplashClickEye(boolean b) {

        }

        @Override
        public void onAdFailed(String errorMessage) {
            callLoadFail(20003, errorMessage);
        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onSplashClickEyeAnimationFinish() {

        }
    };

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {

        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            isloaded = false;
            // An empty JSON string leaves type, drawtype and pd as they were before; type starts
            // at 1.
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
            // A missing config or price entry, or a cast or parse exception, ends the load with
            // 9001 before any request is built.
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

                if (type == 1) {
                    c.a builder = new c.a();
                    builder.a = serviceConfig.getADNNetworkSlotId();
                    // Sizes are the screen width and height in pixels converted to dp, so the
                    // request covers the whole screen.
                    float w = DensityUtil.px2dp(context, DensityUtil.getScreenWidth(context));
                    float h = DensityUtil.px2dp(context, DensityUtil.getScreenHeight(context));
                    builder.b = w;
                    builder.c = h;
                    builder.b(3500.0f);
                    builder.a(5);
                    c requestParam = new c(builder);

                    mJADSplash = new l(context, requestParam);

                    // onLoadSuccess is left empty; success is reported from onRenderSuccess, once
                    // a view exists to show.
                    mJADSplash.i(new m() {

                        @Override
                        public void onLoadFailure(int i, String s) {
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onLoadSuccess() {

                        }

                        @Override
                        public void onRenderSuccess(View view) {
                            mJDSplashView = view;
                            if (isClientBidding()) {
                                // Under client bidding, a negative price falls back to pd (for
                                // example, -3 with pd 8 bids 8), is appended as "jingdong" and
                                // passed to callLoadSuccess; otherwise success is reported without
                                // a price.
                                double price = mJADSplash.f().getPrice();
                                if (price < 0) {
                                    price = defaultPrice;
                                }
                                ttPriceEntry.getPriceList().add(new BidPrice(price, "jingdong"));
                                callLoadSuccess(price);
                            } else {
                                callLoadSuccess();
                            }
                        }

                        @Override
                        public void onRenderFailure(int i, String s) {
                            // A render failure is reported as a load failure, and no view is
                            // stored for showAd.
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onClick() {
                            callSplashAdClicked();
                        }

                        @Override
                        public void onExposure() {
                            callSplashAdShow();
                        }

                        @Override
                        public void onClose() {
                            callSplashAdDismiss();
                        }
                    });
                } else {
                    // Any type other than 1 takes this native path; i is set to 1 here, where the
                    // native feed loader uses 2.
                    c.a builder = new c.a();
                    builder.a = serviceConfig.getADNNetworkSlotId();
                    float w = DensityUtil.px2dp(context, DensityUtil.getScreenWidth(context));
                    float h = DensityUtil.px2dp(context, DensityUtil.getScreenHeight(context));
                    builder.g = w;
                    builder.h = h;
                    builder.a(5);
                    builder.i = 1;
                    c requestParam = new c(builder);
                    mJADNative = new a(requestParam);
                    mJADNative.e(new d() {

                        @Override
                        public void onLoadFailure(int i, String s) {
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onLoadSuccess() {
                            isloaded = true;
                            // This path reports a price whether or not client bidding is on. It
                            // falls back to pd when the price is negative and tags the bid
                            // "jingdongzxr".
                            double price = mJADNative.d().getPrice();
                            if (price < 0) {
                                price = defaultPrice;
                            }
                            LogUtil.log("jdzxrecpm:" + price);
                            ttPriceEntry.getPriceList().add(new BidPrice(price, "jingdongzxr"));
                            callLoadSuccess(price);
                            // The splash view is built after callLoadSuccess and stored in
                            // mBaseSplashObject for showAd to use.
                            mBaseSplashObject = new TTJDOnePicSplashView(context, mConfig,
                                    "jingdongzxr",
                                    mJADNative, false, mTTBaseSplashListener);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showAd(final ViewGroup container) {
        // Runs on the UI thread, since it changes the container's children.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (null != mJDSplashView && null != container) {
                        // Existing children are cleared so that only the splash view remains in
                        // the container.
                        container.removeAllViews();
                        container.addView(mJDSplashView);
                    }
                } else if (type == 2) {
                    // For type 2, the stored splash view draws itself into the container through
                    // loadBitmap; nothing happens if no native load has finished.
                    if (null != mBaseSplashObject) {
                        if (mBaseSplashObject instanceof TTJDOnePicSplashView) {
                            ((TTJDOnePicSplashView) mBaseSplashObject).loadBitmap(container);
                        }
                    }
                }
            }
        });
    }
}

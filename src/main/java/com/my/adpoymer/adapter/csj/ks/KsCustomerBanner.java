/*
 * Loads one native ad from KsAdSDK and serves it as a custom banner for the mediation framework,
 * reporting its price when client bidding is on. load reads the adapter JSON and the slot's extra
 * objects, then initialises and starts the SDK on a pool thread. The start callback requests
 * native ads, wraps the first one in a TTMyBannerAdImageView, renders it and signals success.
 * getAdView and isReadyCondition both read the view field that this callback sets, so the ad reads
 * as not ready until a load has succeeded. receiveBidResult later reports the auction outcome with
 * the ad kept during a client-bidding load.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.banners.TTMyBannerAdImageView;
import com.my.adpoymer.config.KsConfigManager;
import com.my.adpoymer.interfaces.BannerListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BidReporter;
import com.my.adpoymer.util.LogUtil;

import java.util.List;
import java.util.Map;

public class KsCustomerBanner extends MediationCustomBannerLoader {
    private CustomEntry customEntry;
    /**
     * Default of 2 is kept unless the adapter JSON is non-empty; the value is handed to the banner
     * view's constructor.
     */
    int drawtype = 2;
    TTMyBannerAdImageView ttMyBannerAdImageView;
    String ksappid;
    /**
     * Fallback price, taken from the adapter JSON, used when the SDK reports an eCPM of zero or
     * below.
     */
    int pd = 0;
    KsNativeAd ksNativeAd;
    AdModel.SlotConfig mConfig;
    PriceEntry ttPriceEntry;
    /**
     * Reset to false at the start of every load and set by the first start callback, so a repeated
     * onSuccess within one load does not request ads a second time.
     */
    boolean hasinit = false;
    private String serverInfo;

    @Nullable
    @Override
    public View getAdView() {
        return ttMyBannerAdImageView;
    }

    /**
     * A bidding type of 1 counts as client bidding; it decides whether load success carries a
     * price and whether the ad is kept for receiveBidResult.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Readiness depends only on whether a banner view has been built, which happens inside the
     * native-ad callback before success is reported.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (ttMyBannerAdImageView != null) {
            return MediationConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load ks custom banner ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            hasinit = false;
            // An empty JSON string skips parsing, so drawtype, ksappid and pd keep their current
            // values; on a fresh instance that is drawtype 2 and pd 0.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                drawtype = customEntry.getDrawtype();
                ksappid = customEntry.getAppid();
                pd = customEntry.getPd();
            }
            // The extra object is expected to hold an AdModel.SlotConfig under "config" and a
            // PriceEntry under "prices"; a value of another type throws on the cast and ends in
            // the -1 failure below. When the extra object is null, both fields keep whatever an
            // earlier load set.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both values are required later, for the view and for the price list, so a missing
            // one fails with code 9001 before any SDK work starts.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(-1, "error");
            return;
        }
        // SDK setup runs on a pool thread, so load returns at once and the outcome is reported
        // only through the call* methods.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // The app id comes from the parsed JSON; the start callback set here continues the
                // load once the SDK has started.
                SdkConfig.Builder builder = new SdkConfig.Builder()
                        .appId(ksappid)
                        .customController(KsConfigManager.getInstance().buildController(context))
                        .setStartCallback(new KsInitCallback() {
                            @Override
                            public void onFail(int i, String s) {
                                // An SDK start failure is passed on as the load failure with the
                                // SDK's own code and message.
                                callLoadFail(i, s);
                            }

                            @Override
                            public void onSuccess() {
                                if (!hasinit) {
                                    hasinit = true;
                                    long positionId = 0;
                                    try {
                                        // The network slot id must parse as a long, for example
                                        // "123" becomes 123L; any other text fails the load with
                                        // -1.
                                        positionId = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                                    } catch (Exception e) {
                                        callLoadFail(-1, "error");
                                        return;
                                    }
                                    NativeAdExtraData extraData = new NativeAdExtraData();
                                    extraData.setEnableShake(true);
                                    // The scene asks for as many ads as the slot's ad count, but
                                    // only the first ad in the result is used.
                                    KsScene scene = new KsScene.Builder(positionId)
                                            .adNum(adSlot.getAdCount())
                                            .setNativeAdExtraData(extraData)
                                            .build();
                                    KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                                        @Override
                                        public void onError(int i, String s) {
                                            callLoadFail(i, s);
                                        }

                                        @Override
                                        public void onNativeAdLoad(List<KsNativeAd> list) {
                                            // A null or empty result fails the load with code
                                            // 30001.
                                            if (list != null && !list.isEmpty()) {
                                                // The view is created before the success call. Its
                                                // show, click and close events are forwarded to the
                                                // banner callbacks, while its failed and ready
                                                // events are not.
                                                ttMyBannerAdImageView = new TTMyBannerAdImageView(context, mConfig, "kuaishouzxr", list.get(0), new BannerListener() {
                                                    @Override
                                                    public void onAdFailed(String s) {

                                                    }

                                                    @Override
                                                    public void onAdReady(String s) {

                                                    }

                                                    @Override
                                                    public void onAdDisplay(String s) {
                                                        callBannerAdShow();
                                                    }

                                                    @Override
                                                    public void onAdClick(String s) {
                                                        callBannerAdClick();
                                                    }

                                                    @Override
                                                    public void onAdClose(String s) {
                                                        callBannerAdClosed();
                                                    }


                                                }, drawtype);
                                                // Rendering happens before either success call, so
                                                // the view has been rendered by the time the
                                                // framework learns the ad is loaded.
                                                ttMyBannerAdImageView.render();
                                                if (isClientBidding()) {
                                                    // The SDK eCPM is used as the bid; a value of 0 or
                                                    // below falls back to pd, so an eCPM of 0 with pd 50
                                                    // bids 50. The price is also appended to the shared
                                                    // price list under "kuaishouzxr".
                                                    double price = (double) list.get(0).getECPM();
                                                    if (price <= 0) {
                                                        price = pd;
                                                    }
                                                    // The ad is stored only in this branch, so without
                                                    // client bidding receiveBidResult sees whatever
                                                    // value the field already held.
                                                    ksNativeAd = list.get(0);
                                                    ttPriceEntry.getPrices().add(new BidPrice(price, "kuaishouzxr"));
                                                    LogUtil.log("ksecpm:" + price);
                                                    // Client bidding reports success together with the
                                                    // price; otherwise success is reported without one.
                                                    callLoadSuccess(price);
                                                } else {
                                                    callLoadSuccess();
                                                }
                                            } else {
                                                callLoadFail(30001, "数据为空");
                                            }
                                        }
                                    });
                                }
                            }


                        });

                // init receives the config built above, and start is what leads to the start
                // callback that continues the load.
                KsAdSDK.init(context, builder.build());
                KsAdSDK.start();
            }
        });
    }

    /**
     * After the base class handles the result, a win is reported as code 10 and a loss as code 2.
     * The winner price is then passed both as a double and truncated to an int, so 12.7 is sent as
     * 12.7 and 12.
     */
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        BidReporter.reportBidResult(isWin ? 10 : 2);
        BidReporter.reportBid(ksNativeAd, winnerPrice, (int) winnerPrice);
    }
}

/*
 * Connects Kuaishou ads to a custom interstitial slot of the Bytedance mediation SDK. load reads
 * the adapter JSON and the slot's extra objects, then on a worker thread initializes and starts
 * the Kuaishou SDK; the start callback requests either a Kuaishou interstitial or a native ad that
 * is wrapped in one of three insert views, chosen by type and drawtype. The load outcome goes back
 * through callLoadSuccess or callLoadFail, with an eCPM price where one is reported. showAd later
 * displays whatever object load stored, and receiveBidResult reports the auction outcome for that
 * same object. The type field and the stored ad fields are shared by all three entry points, so
 * showAd and receiveBidResult only make sense after a successful load.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.intersitial.TTBlueCircleInsertAdView;
import com.my.adpoymer.adapter.csj.views.intersitial.TTBlueInsertAdView;
import com.my.adpoymer.adapter.csj.views.intersitial.TTRedInsertAdView;
import com.my.adpoymer.config.KsConfigManager;
import com.my.adpoymer.interfaces.InsertListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BidReporter;
import com.my.adpoymer.util.LogUtil;

import java.util.List;
import java.util.Map;

import common.text.format.util.StringHelper;

public class KsCustomInterstitialLoader extends MediationCustomInterstitialLoader {

    /**
     * Parsed from the adapter JSON in load; the fields below are copied from it only when that
     * JSON is not empty.
     */
    private CustomEntry customEntry;
    private String serverInfo;
    String ksappid;
    KsInterstitialAd mKsInterstitialAd;
    KsNativeAd ksNativeAd;
    /**
     * Selects the loading branch in load and the matching branch in showAd and receiveBidResult;
     * it defaults to 1 when the JSON is empty.
     */
    int type = 1;
    /**
     * Picks the insert view class for type 2; only the values 1, 2, 5, 6, 7 and 10 create a view.
     */
    int drawtype = 1;
    /**
     * Fallback price used when the Kuaishou ad reports an eCPM of zero or less.
     */
    int defaultPrice = 0;
    /**
     * Holds one of three unrelated view classes, so showAd must test its class before calling
     * show.
     */
    Object mTTBaseInsertObject;
    AdModel.SlotConfig mConfig;
    /**
     * Makes the start callback issue at most one ad request per load; load resets it to false each
     * time.
     */
    boolean hasinit = false;
    PriceEntry ttPriceEntry;
    /**
     * Forwards events from the custom insert views to the mediation callbacks; the received,
     * render and failure events do nothing here because the load outcome is already reported in
     * onNativeAdLoad.
     */
    public InsertListener mTTBaseInListener = new InsertListener() {
        @Override
        public void onAdReceived(String ver) {

        }

        @Override
        public void onRenderSuccess() {

        }

        @Override
        public void onAdFailed(String error) {

        }

        @Override
        public void onAdClick(String pkg) {
            callInterstitialAdClick();
        }

        @Override
        public void onAdDismiss(String ver) {
            callInterstitialClosed();
        }

        @Override
        public void onAdDisplay(String pkg) {
            callInterstitialShow();
        }
    };


    /**
     * @return true 支持竞价模式 /  false 非竞价模式
     */
    public boolean isClientBidding() {
        // getBiddingType comes from the mediation base class; only the type 1 branch consults
        // this, since type 2 always passes a price.
        return getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {

        LogUtil.log("load ks custom interstital ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        // Without this reset, a second load on the same instance would start the SDK but never
        // request an ad.
        hasinit = false;
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();

            // An empty string skips parsing and keeps the previous or default field values; a null
            // string is not caught by this check and goes to the parser.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                ksappid = customEntry.getAppid();
                defaultPrice = customEntry.getPd();
            }
            // The extra object map is expected to carry an AdModel.SlotConfig under "config" and a
            // PriceEntry under "prices"; a wrong type makes the cast throw, which the catch below
            // reports.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both are required later: mConfig is passed to the insert views and ttPriceEntry
            // supplies the price list when reporting eCPM.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }

        // SDK init and ad requests run on a pool thread, so load returns before any result
        // arrives.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                SdkConfig.Builder builder = null;
                Context mcontext = null;
                // type 1: Kuaishou interstitial ad; type 2: Kuaishou native ad shown in a custom insert view
                if (type == 1) {

                    mcontext = context;
                    builder = new SdkConfig.Builder()
                            .appId(ksappid)
                            .customController(KsConfigManager.getInstance().getCustomController(context));

                    KsInitCallback callback = new KsInitCallback() {
                        @Override
                        public void onFail(int i, String s) {
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onSuccess() {

                            // Guards against the start callback succeeding more than once for the
                            // same load.
                            if (!hasinit) {
                                hasinit = true;
                                long codeid = 0;
                                try {
                                    // The network slot ID must be a decimal long; a value such as
                                    // "abc" fails the load with code -1 and no request is sent.
                                    codeid = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                                } catch (Exception e) {
                                    callLoadFail(-1, "代码位ID不合法");
                                    return;
                                }


                                KsScene scene = new KsScene.Builder(codeid)
                                        .build();
                                KsAdSDK.getLoadManager().loadInterstitialAd(scene, new KsLoadManager.InterstitialAdListener() {
                                    @Override
                                    public void onError(int i, String s) {
                                        callLoadFail(i, s);
                                    }

                                    @Override
                                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                                        // Only the first ad in the list is kept; any others are
                                        // ignored.
                                        if (list != null && list.size() > 0) {
                                            mKsInterstitialAd = list.get(0);

                                            if (isClientBidding()) {
                                                double ecpm = mKsInterstitialAd.getECPM();
                                                // Example: a reported eCPM of 0 with defaultPrice 50
                                                // gives 50, which is then logged, reported and
                                                // passed to callLoadSuccess.
                                                if (ecpm <= 0) ecpm = defaultPrice;
                                                StringHelper.logValue("ksecpm:", ecpm);
                                                StringHelper.reportPrice(ecpm, "kuaishou", ttPriceEntry.getPrices());
                                                callLoadSuccess(ecpm);
                                            } else {
                                                callLoadSuccess();
                                            }
                                            // The listener is attached after the load succeeds;
                                            // onAdClosed, onPageDismiss and onSkippedAd are all
                                            // mapped to the closed callback.
                                            mKsInterstitialAd.setAdInteractionListener(new KsInterstitialAd.AdInteractionListener() {
                                                @Override
                                                public void onAdClicked() {
                                                    callInterstitialAdClick();
                                                }

                                                @Override
                                                public void onAdShow() {
                                                    callInterstitialShow();
                                                }

                                                @Override
                                                public void onAdClosed() {
                                                    callInterstitialClosed();
                                                }

                                                @Override
                                                public void onPageDismiss() {

                                                    callInterstitialClosed();
                                                }

                                                @Override
                                                public void onSkippedAd() {
                                                    callInterstitialClosed();
                                                }

                                                // Video progress and errors are not forwarded to the
                                                // mediation layer.
                                                @Override
                                                public void onVideoPlayEnd() {

                                                }

                                                @Override
                                                public void onVideoPlayError(int i, int i1) {

                                                }

                                                @Override
                                                public void onVideoPlayStart() {

                                                }
                                            });
                                        } else {
                                            // A null or empty list is treated as a failure with
                                            // code 30001.
                                            callLoadFail(30001, "数据为空");
                                        }
                                    }

                                    // The request result count is ignored.
                                    @Override
                                    public void onRequestResult(int i) {

                                    }
                                });
                            }
                        }
                    };
                    // The init callback is registered as the start callback, so the request inside
                    // it runs only after start completes.
                    KsAdSDK.init(mcontext, builder.setStartCallback(callback).build());
                    KsAdSDK.start();
                } else if (type == 2) {
                    mcontext = context;
                    builder = new SdkConfig.Builder()
                            .appId(ksappid)
                            .customController(KsConfigManager.getInstance().getCustomController(context));

                    KsInitCallback callback = new KsInitCallback() {
                        @Override
                        public void onFail(int i, String s) {
                            callLoadFail(i, s);
                        }

                        @Override
                        public void onSuccess() {


                            if (!hasinit) {
                                hasinit = true;
                                // Shake interaction is turned on for the native ad scene.
                                NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();

                                nativeAdExtraData.setEnableShake(true);

                                long codeid = 0;
                                try {
                                    codeid = Long.parseLong(mediationCustomServiceConfig.getADNNetworkSlotId());
                                } catch (Exception e) {
                                    callLoadFail(-1, "代码位ID不合法");
                                    return;
                                }
                                KsScene scene = new KsScene.Builder(codeid)
                                        .setNativeAdExtraData(nativeAdExtraData)
                                        .build();
                                // Requests a single native ad, which matches using only the first
                                // list entry below.
                                scene.setAdNum(1);

                                KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                                    @Override
                                    public void onError(int i, String s) {
                                        callLoadFail(i, s);
                                    }

                                    @Override
                                    public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                                        if (list != null && list.size() > 0) {
                                            // Unlike type 1, the native branch reports a price
                                            // whether or not client bidding is on; the same
                                            // zero-or-less fallback to defaultPrice applies.
                                            double ecpm = list.get(0).getECPM();
                                            if (ecpm <= 0) ecpm = defaultPrice;
                                            StringHelper.logValue("kszxrecpm:", ecpm);
                                            ksNativeAd = list.get(0);
                                            StringHelper.reportPrice(ecpm, "kuaishouzxr", ttPriceEntry.getPrices());
                                            callLoadSuccess(ecpm);
                                            // drawtype pairs map to views: 1 or 6 to the blue
                                            // circle view, 2 or 7 to the blue view, 5 or 10 to the
                                            // red view; any other value reports success but leaves
                                            // no view for showAd.
                                            if (drawtype == 1 || drawtype == 6) {
                                                mTTBaseInsertObject = new TTBlueCircleInsertAdView(context, mConfig, "kuaishouzxr", drawtype, list.get(0), mTTBaseInListener);
                                            } else if (drawtype == 2 || drawtype == 7) {
                                                mTTBaseInsertObject = new TTBlueInsertAdView(context, mConfig, "kuaishouzxr", drawtype, list.get(0), mTTBaseInListener);
                                            } else if (drawtype == 5 || drawtype == 10) {
                                                mTTBaseInsertObject = new TTRedInsertAdView(context, mConfig, "kuaishouzxr", drawtype, list.get(0), mTTBaseInListener);
                                            }

                                        } else {
                                            callLoadFail(30001, "数据为空");
                                        }
                                    }
                                });
                            }
                        }
                    };
                    KsAdSDK.init(mcontext, builder.setStartCallback(callback).build());
                    KsAdSDK.start();
                } else {
                    // Any type other than 1 or 2 fails the load with code 9003 and the message as
                    // written.
                    callLoadFail(9003, "context is not Activity");
                }


            }
        });
    }

    /**
     * Both the win and the loss path report the bid to the ad of the current type with
     * winnerPrice; they differ only in the code sent, 10 for a win and loseReason for a loss. The
     * int cast truncates, so 12.9 is sent as 12 next to the full double.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        if (win) {
            BidReporter.reportCode(10);
            if (type == 1)
                BidReporter.reportInterstitialBid(mKsInterstitialAd, winnerPrice, (int) winnerPrice);
            else if (type == 2)
                BidReporter.reportNativeBid(ksNativeAd, winnerPrice, (int) winnerPrice);
        } else {
            BidReporter.reportCode(loseReason);
            if (type == 1)
                BidReporter.reportInterstitialBid(mKsInterstitialAd, winnerPrice, (int) winnerPrice);
            else if (type == 2)
                BidReporter.reportNativeBid(ksNativeAd, winnerPrice, (int) winnerPrice);
        }
    }


    /**
     * Showing runs on the UI thread; if load stored nothing for the current type, this does
     * nothing.
     */
    @Override
    public void showAd(Activity activity) {
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (mKsInterstitialAd != null) {
                        // Interstitial video plays with sound enabled.
                        KsVideoPlayConfig skVideoPlayConfig = new KsVideoPlayConfig.Builder()
                                .videoSoundEnable(true)
                                .build();
                        mKsInterstitialAd.showInterstitialAd(activity, skVideoPlayConfig);
                    }
                } else if (type == 2) {
                    if (mTTBaseInsertObject != null) {

                        // Type tests pick the show method of whichever insert view load created
                        // for the drawtype.
                        if (mTTBaseInsertObject instanceof TTBlueCircleInsertAdView) {
                            ((TTBlueCircleInsertAdView) mTTBaseInsertObject).show();
                        } else if (mTTBaseInsertObject instanceof TTBlueInsertAdView) {
                            ((TTBlueInsertAdView) mTTBaseInsertObject).show();
                        } else if (mTTBaseInsertObject instanceof TTRedInsertAdView) {
                            ((TTRedInsertAdView) mTTBaseInsertObject).show();
                        }
                    }
                }
            }
        });
    }
}

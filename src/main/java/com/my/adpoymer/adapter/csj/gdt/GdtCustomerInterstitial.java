/*
 * Wraps an ad network's interstitial ads as a custom loader for the mediation SDK. load reads the
 * adapter JSON to get type, drawtype and a fallback price, and takes the slot config and price
 * entry from the slot's extra map. Then, on a pool thread, it either loads a UnifiedInterstitialAD
 * (type 1) or loads one native ad and wraps it in one of three custom insert views chosen by
 * drawtype (type 2). isReadyCondition, showAd and receiveBidResult branch on the same type field
 * and read the ad objects that load's callbacks set, so load has to run first.
 */
package com.my.adpoymer.adapter.csj.gdt;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.intersitial.TTBlueCircleInsertAdView;
import com.my.adpoymer.adapter.csj.views.intersitial.TTBlueInsertAdView;
import com.my.adpoymer.adapter.csj.views.intersitial.TTRedInsertAdView;
import com.my.adpoymer.interfaces.InsertListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BiddingReporter;
import com.my.adpoymer.util.LogUtil;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

/**
 * Fields are written by load and its asynchronous callbacks on pool threads, and read by showAd on
 * the UI thread and by isReadyCondition from a pool task; only mUnifiedInterstitialAD is volatile.
 */
public class GdtCustomerInterstitial extends MediationCustomInterstitialLoader {

    /**
     * Set inside the pool task in load, cleared by onDestroy's pool task, and read from other
     * threads, so writes must be visible across threads.
     */
    private volatile UnifiedInterstitialAD mUnifiedInterstitialAD;
    private String serverInfo;
    private NativeUnifiedADData mUnifiedADData;//根据广告盟自己的广告类型定义
    private PriceEntry ttPriceEntry;
    private AdModel.SlotConfig mConfig;
    /**
     * Holds a TTBlueCircleInsertAdView, TTBlueInsertAdView or TTRedInsertAdView, or stays null
     * when drawtype matches none of them; it is typed Object, so showAd dispatches with
     * instanceof.
     */
    private Object mTTBaseInsertObject;
    private CustomEntry customEntry;
    /**
     * 1 selects the UnifiedInterstitialAD path and 2 the native path; any other value makes load
     * fail with 9002. The default of 1 holds when the adapter JSON is empty.
     */
    private int type = 1;
    /**
     * On the type 2 path, 1 or 6 builds the blue circle view, 2 or 7 the blue view and 5 or 10 the
     * red view; any other value leaves mTTBaseInsertObject null, so the ad never reports ready.
     */
    private int drawtype = 1;
    /**
     * Substituted when the network reports a negative eCPM: getECPM() returning -1 with pd set to
     * 30 reports a price of 30.
     */
    private int defaultPrice=0;

    /**
     * Bidding type 1 reports the eCPM through callLoadSuccess(price); type 2, checked by
     * isServerBidding, passes getAdm() to the constructor instead.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // Type 1 checks isValid on a pool thread and waits at most 500 ms; a timeout or any other
        // exception is only printed and falls through to NOT_READY at the end.
        if (type == 1) {
            Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    if (mUnifiedInterstitialAD != null && mUnifiedInterstitialAD.isValid()) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    }
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            });
            try {
                MediationConstant.AdIsReadyStatus temp = future.get(500, TimeUnit.MILLISECONDS);
                if (temp != null) {
                    return temp;
                }
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (type == 2) {
            // Type 2 readiness means only that a view object was built; nothing here checks
            // whether the native ad is still valid.
            if (mTTBaseInsertObject != null) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        LogUtil.log("load gdt custom interstital ad-----" + serviceConfig.getCustomAdapterJson());
        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            // An empty string keeps the defaults: type 1, drawtype 1 and price 0.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                defaultPrice=customEntry.getPd();
            }
            // The "config" and "prices" entries are cast directly; a value of the wrong class
            // throws ClassCastException, which the catch below turns into the same 9001 failure.
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) (adSlot.getMediationAdSlot().getExtraObject().get("config"));
                ttPriceEntry = (PriceEntry) (adSlot.getMediationAdSlot().getExtraObject().get("prices"));
            }
            // Both values are needed later: ttPriceEntry for price reporting and mConfig for
            // building the type 2 views.
            if (null == mConfig || null == ttPriceEntry) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }

        // Ad objects are created and loaded off the caller's thread; both paths need an Activity
        // context, otherwise the load fails with 9003.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (context instanceof Activity) {
                    if (type == 1) {
                        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
                            @Override
                            public void onADReceive() {
                                // Under client bidding the reported price is the ad's eCPM, with a
                                // negative value replaced by defaultPrice; the same price goes to
                                // the log, to reportPrice and to the mediation success callback.
                                if (isClientBidding()) {
                                    double price = mUnifiedInterstitialAD.getECPM();
                                    if (price < 0) {
                                        price = defaultPrice;
                                    }
                                    StringHelper.logValue("gdtecpm:", price);
                                    StringHelper.reportPrice(price, "gdt", ttPriceEntry.getPriceData());
                                    callLoadSuccess(price);
                                } else {
                                    // Server or no bidding reports success without a price,
                                    // because the price is already settled through the adm.
                                    callLoadSuccess();
                                }
                            }

                            @Override
                            public void onVideoCached() {

                            }

                            @Override
                            public void onNoAD(AdError error) {
                                // A null error is mapped to code 30001 so the mediation side
                                // always receives a failure code.
                                if (null != error) {
                                    LogUtil.log("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
                                    callLoadFail(error.getErrorCode(), error.getErrorMsg());
                                } else {
                                    callLoadFail(30001, "数据为空");
                                }
                            }

                            @Override
                            public void onADOpened() {
                                callInterstitialAdOpened();
                            }

                            @Override
                            public void onADExposure() {
                                callInterstitialShow();
                            }

                            @Override
                            public void onADClicked() {
                                callInterstitialAdClick();
                            }

                            @Override
                            public void onADLeftApplication() {
                                callInterstitialAdLeftApplication();
                            }

                            @Override
                            public void onADClosed() {
                                callInterstitialClosed();
                            }

                            @Override
                            public void onRenderSuccess() {

                            }

                            @Override
                            public void onRenderFail() {

                            }
                        };
                        // With server bidding, the adm token from the bid response is passed in;
                        // otherwise the ad is requested by slot id alone.
                        if (isServerBidding()) {
                            mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, serviceConfig.getADNNetworkSlotId(), listener, null, getAdm());
                        } else {
                            mUnifiedInterstitialAD = new UnifiedInterstitialAD((Activity) context, serviceConfig.getADNNetworkSlotId(), listener);
                        }
                        // Results come back through the listener above, as onADReceive or onNoAD.
                        mUnifiedInterstitialAD.loadAD();
                    } else if (type == 2) {
                        NativeADUnifiedListener listener = new NativeADUnifiedListener() {
                            @Override
                            public void onADLoaded(List<NativeUnifiedADData> list) {
                                // Only the first ad is used, which matches loadData(1) below.
                                if (list != null && list.size() > 0) {
                                    // Unlike type 1, this path reports a price whatever the
                                    // bidding type is.
                                    double price = list.get(0).getECPM();
                                    if (price < 0) {
                                        price = defaultPrice;
                                    }
                                    mUnifiedADData = list.get(0);
                                    LogUtil.log("gdtzxrecpm:" + price);
                                    StringHelper.reportPrice(price, "zxr", ttPriceEntry.getPriceData());
                                    // Success is signalled before the view is assigned below, so
                                    // isReadyCondition can return NOT_READY until that assignment
                                    // runs.
                                    callLoadSuccess(price);
                                    if (drawtype == 1 || drawtype == 6) {
                                        mTTBaseInsertObject = new TTBlueCircleInsertAdView(context, mConfig, "zxr", drawtype, list.get(0), mTTBaseInListener);
                                    } else if (drawtype == 2 || drawtype == 7) {
                                        mTTBaseInsertObject = new TTBlueInsertAdView(context, mConfig, "zxr", drawtype, list.get(0), mTTBaseInListener);
                                    } else if (drawtype == 5 || drawtype == 10) {
                                        mTTBaseInsertObject = new TTRedInsertAdView(context, mConfig, "zxr", drawtype, list.get(0), mTTBaseInListener);
                                    }
                                } else {
                                    callLoadFail(30001, "数据为空");
                                }
                            }

                            @Override
                            public void onNoAD(AdError error) {
                                if (null != error) {
                                    LogUtil.log("onNoAD errorCode = " + error.getErrorCode() + " errorMessage = " + error.getErrorMsg());
                                    callLoadFail(error.getErrorCode(), error.getErrorMsg());
                                } else {
                                    callLoadFail(30001, "数据为空");
                                }
                            }
                        };
                        NativeUnifiedAD mAdManager = new NativeUnifiedAD(context, serviceConfig.getADNNetworkSlotId(), listener);
                        // Requests a single native ad; the result arrives in onADLoaded or onNoAD.
                        mAdManager.loadData(1);
                    } else {
                        callLoadFail(9002, "请求参数缺失");
                    }
                } else {
                    callLoadFail(9003, "context is not Activity");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destruction runs on the pool thread, and the field is nulled so later readiness checks
        // and showAd find no ad; only the type 1 ad is released here.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (mUnifiedInterstitialAD != null) {
                    mUnifiedInterstitialAD.destroy();
                    mUnifiedInterstitialAD = null;
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showAd(final Activity activity) {
        // Showing happens on the UI thread, whichever thread calls showAd.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type == 1) {
                    if (mUnifiedInterstitialAD != null) {
                        // Under server bidding, the ad's own eCPM is passed back as the bid eCPM
                        // before the ad is shown.
                        if (isServerBidding()) {
                            mUnifiedInterstitialAD.setBidECPM(mUnifiedInterstitialAD.getECPM());
                        }
                        mUnifiedInterstitialAD.show(activity);
                    }
                } else if (type == 2) {
                    // Nothing is shown if drawtype built no view or loading has not finished.
                    if (mTTBaseInsertObject != null) {
                        if (mTTBaseInsertObject instanceof TTBlueCircleInsertAdView) {
                            ((TTBlueCircleInsertAdView) (mTTBaseInsertObject)).show();
                        } else if (mTTBaseInsertObject instanceof TTBlueInsertAdView) {
                            ((TTBlueInsertAdView) (mTTBaseInsertObject)).show();
                        } else if (mTTBaseInsertObject instanceof TTRedInsertAdView) {
                            ((TTRedInsertAdView) (mTTBaseInsertObject)).show();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        // Both branches report winnerPrice as both price arguments; they differ only in the loss
        // reason, which is 0 on a win and the mediation's loseReason on a loss.
        if (win) {
            BiddingReporter.setLossReason(0);
            // type chooses which ad object the result is reported against: the interstitial for 1
            // and the native data for 2; other values report nothing.
            switch (type) {
                default:
                    break;
                case 1:
                    BiddingReporter.sendBidResult(mUnifiedInterstitialAD, winnerPrice, winnerPrice);
                    break;
                case 2:
                    BiddingReporter.sendBidResult(mUnifiedADData, winnerPrice, winnerPrice);
                    break;
            }
        } else {
            BiddingReporter.setLossReason(loseReason);
            switch (type) {
                default:
                    break;
                case 1:
                    BiddingReporter.sendBidResult(mUnifiedInterstitialAD, winnerPrice, winnerPrice);
                    break;
                case 2:
                    BiddingReporter.sendBidResult(mUnifiedADData, winnerPrice, winnerPrice);
                    break;
            }
        }
    }

    /**
     * 针对插屏2
     */
    public InsertListener mTTBaseInListener = new InsertListener() {
        // Forwards click, display and dismiss events from the type 2 views to the mediation
        // callbacks; failure, receipt and render success are ignored, since onADLoaded already
        // reported the load outcome.
        @Override
        public void onAdFailed(String s) {

        }

        @Override
        public void onAdReceived(String s) {

        }

        @Override
        public void onAdClick(String s) {
            callInterstitialAdClick();
        }

        @Override
        public void onAdDisplay(String s) {
            callInterstitialShow();
        }

        @Override
        public void onAdDismiss(String s) {
            callInterstitialClosed();
        }

        @Override
        public void onRenderSuccess() {

        }
    };
}

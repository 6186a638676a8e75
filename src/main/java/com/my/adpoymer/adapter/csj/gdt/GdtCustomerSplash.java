/*
 * Loads and shows a splash ad from the GDT SDK inside the Pangle mediation custom-adapter
 * framework. load reads the type, draw type and fallback price from the adapter JSON, and takes a
 * slot config and a price entry from the slot's extra object. It then starts a request on a thread
 * pool: type 1 fetches a SplashAD, and type 2 loads one native unified ad and wraps it in a splash
 * view chosen by draw type. SDK and view callbacks are turned into the base class's load, show,
 * click and dismiss calls. isReadyCondition, showAd and receiveBidResult all branch on the type
 * that load stored, so load must run first.
 */
package com.my.adpoymer.adapter.csj.gdt;

import android.content.Context;
import android.os.SystemClock;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.TTBlueSplashAdImageView;
import com.my.adpoymer.adapter.csj.views.TTDwSplashAdImageView;
import com.my.adpoymer.adapter.csj.views.TTSplashOpenView;
import com.my.adpoymer.adapter.csj.views.TTUnifiedSplashAdImageView;
import com.my.adpoymer.interfaces.SpreadListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BiddingReporter;
import com.my.adpoymer.util.LogUtil;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

/**
 * Each instance keeps the state of its latest load in fields; pool threads, the UI thread and SDK
 * callbacks read and write them.
 */
public class GdtCustomerSplash extends MediationCustomSplashLoader {

    private CustomEntry customEntry;
    private String serverInfo;
    /**
     * 1 selects the SplashAD path and 2 the native path; any other value makes load fail with
     * 9003. It stays 1 on a new instance until a non-empty adapter JSON is parsed.
     */
    private int type = 1;
    /**
     * Maps to a view class for type 2: 4 or 17 gives TTSplashOpenView, 1 or 16
     * TTUnifiedSplashAdImageView, 14 or 18 TTBlueSplashAdImageView, and 15 or 19
     * TTDwSplashAdImageView; any other value leaves mBaseSplashObject null.
     */
    private int drawtype=1;
    private AdModel.SlotConfig mConfig;
    private PriceEntry ttPriceEntry;
    /**
     * Volatile because the load task writes it on a pool thread, while isReadyCondition reads it
     * on another pool thread and showAd on the UI thread.
     */
    private volatile SplashAD mSplashAD;
    /**
     * Held as Object so it can hold any of the four view types, and showAd picks the type with
     * instanceof.
     */
    private Object mBaseSplashObject;
    /**
     * Replaces a negative eCPM from the SDK; for example, a reported -1 with pd 300 is passed on
     * as 300.
     */
    private int defaultPrice = 0;
    /**
     * Reset at the start of each load and set only when a type 2 load returns at least one ad.
     */
    private boolean isloaded=false;
    private NativeUnifiedADData mUnifiedADData;

    /**
     * A bidding type of 1 from the base class means client bidding and 2 means server bidding; any
     * other value matches neither check.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        // The validity check runs on a pool thread and is awaited for at most 500 ms. A timeout or
        // any exception from get is printed, and control falls through to the final NOT_READY.
        if (type==1) {
            Future<MediationConstant.AdIsReadyStatus> result = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    // The field is null before the load task has built the ad, and again after
                    // onDestroy.
                    if (mSplashAD != null) {
                        return mSplashAD.isValid() ? MediationConstant.AdIsReadyStatus.AD_IS_READY : MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    } else {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                }
            });
            try {
                MediationConstant.AdIsReadyStatus adIsReadyStatus = result.get(500, TimeUnit.MILLISECONDS);
                if (adIsReadyStatus != null) {
                    return adIsReadyStatus;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if (type==2) {
            // Type 2 readiness depends only on the flag; nothing here checks whether the native ad
            // is still valid.
            if (isloaded) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            }else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }
        // Reached after a failed type 1 check or for any type other than 1 or 2.
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;

    }

    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    @Override
    public void load(final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        LogUtil.log(StringHelper.buildLogMessage("load gdt custom splash ad-----").append(serviceConfig.getCustomAdapterJson()).toString());
        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            isloaded=false;
            // An empty adapter JSON skips parsing, so type, drawtype and defaultPrice keep their
            // values from an earlier load on this instance.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                defaultPrice = customEntry.getPd();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                // The extra map must hold an AdModel.SlotConfig under "config" and a PriceEntry
                // under "prices"; a value of the wrong type throws ClassCastException, which the
                // catch turns into 9001.
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both are needed later: mConfig is passed to the native splash views, and
            // ttPriceEntry supplies the price given to reportPrice.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "请求参数缺失");
                return;
            }
        } catch (Exception e) {
            // An exception thrown before the 9001 check also fails the load with 9001, and the
            // request below does not start.
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }
        // The request runs on a pool thread, so load returns at once and the outcome arrives only
        // through the listener callbacks.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type==1) {
                    SplashADListener splashADListener = new SplashADListener() {
                        @Override
                        public void onADLoaded(long expireTimestamp) {
                            // only accept the ad if it stays valid for more than another second
                            if ((expireTimestamp - SystemClock.elapsedRealtime()) > 1000) {
                                // Only client bidding passes a price to callLoadSuccess; the
                                // server-bidding and non-bidding cases report success without one.
                                if (isClientBidding()) {
                                    double ecpm = mSplashAD.getECPM();
                                    if (ecpm<0) ecpm=defaultPrice;
                                    StringHelper.logValue("gdtecpm:",ecpm);
                                    // The ad's eCPM is reported under the tag "gdt" together with
                                    // the price from the price entry.
                                    StringHelper.reportPrice(ecpm, "gdt", ttPriceEntry.getPrice());
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                            } else {
                                // An ad whose expiry is one second away or less is reported as a
                                // failure with 40000, not a success.
                                callLoadFail(40000, "ad has expired");
                            }
                        }

                        @Override
                        public void onADClicked() {
                            callSplashAdClicked();
                        }

                        @Override
                        public void onADPresent() {

                        }

                        @Override
                        public void onADTick(long l) {

                        }

                        @Override
                        public void onNoAD(com.qq.e.comm.util.AdError adError) {
                            // A null error is reported as 30001 rather than a code read from the
                            // SDK.
                            if (null != adError) {
                                LogUtil.log(StringHelper.buildLogMessage("onNoAD errorCode = ").append(adError.getErrorCode()).append(" errorMessage = ").append(adError.getErrorMsg()).toString());
                                callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                            } else {
                                callLoadFail(30001, "数据为空");
                            }
                        }

                        @Override
                        public void onADDismissed() {
                            callSplashAdDismiss();
                        }

                        @Override
                        public void onADExposure() {
                            callSplashAdShow();
                        }
                    };
                    // Under server bidding, the bid token from getAdm is added to the constructor;
                    // the slot id, the listener and the 3000 value are the same in both forms.
                    if (isServerBidding()) {
                        mSplashAD = new SplashAD(context, serviceConfig.getADNNetworkSlotId(), splashADListener, 3000, getAdm());
                    } else {
                        mSplashAD = new SplashAD(context, serviceConfig.getADNNetworkSlotId(), splashADListener, 3000);
                    }
                    // Only fetches; nothing is drawn until showAd hands a container to the
                    // SplashAD.
                    mSplashAD.fetchAdOnly();
                }else if (type==2){
                    NativeADUnifiedListener listener = new NativeADUnifiedListener() {
                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> adDataList) {
                            // Only the first element is used, which matches the single ad asked
                            // for by loadData(1).
                            if (adDataList != null && adDataList.size() > 0) {
                                // The flag is set before callLoadSuccess, so a readiness check
                                // made during the success callback already returns ready.
                                isloaded = true;
                                double ecpm = adDataList.get(0).getECPM();
                                if (ecpm < 0) ecpm = defaultPrice;
                                StringHelper.logValue("gdtzxrecpm:", ecpm);
                                mUnifiedADData = adDataList.get(0);
                                StringHelper.reportPrice(ecpm, "zxr", ttPriceEntry.getPrice());
                                // Unlike type 1, this path always reports an eCPM, whatever the
                                // bidding type.
                                callLoadSuccess(ecpm);
                                // Each view receives the slot config, the tag "zxr", the ad data,
                                // false and the shared listener, so its events go through
                                // mTTBaseSplashListener.
                                if (drawtype == 4 || drawtype == 17) {
                                    mBaseSplashObject = new TTSplashOpenView(context, mConfig, "zxr", adDataList.get(0), false, mTTBaseSplashListener);
                                } else if (drawtype == 1 || drawtype==16) {
                                    mBaseSplashObject = new TTUnifiedSplashAdImageView(context, mConfig, "zxr", adDataList.get(0), false, mTTBaseSplashListener);
                                } else if (drawtype == 14 || drawtype == 18) {
                                    mBaseSplashObject = new TTBlueSplashAdImageView(context, mConfig, "zxr", adDataList.get(0), false, mTTBaseSplashListener);
                                } else if (drawtype == 15 || drawtype == 19) {
                                    mBaseSplashObject = new TTDwSplashAdImageView(context, mConfig, "zxr", adDataList.get(0), false, mTTBaseSplashListener);
                                }
                            } else {
                                callLoadFail(30001, "数据为空");
                            }
                        }

                        @Override
                        public void onNoAD(com.qq.e.comm.util.AdError adError) {
                            if (null != adError) {
                                LogUtil.log(StringHelper.buildLogMessage("onNoAD errorCode = ").append(adError.getErrorCode()).append(" errorMessage = ").append(adError.getErrorMsg()).toString());
                                callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                            } else {
                                callLoadFail(30001, "数据为空");
                            }
                        }
                    };
                    // The loader is kept in a field, so the instance holds a reference to it while
                    // the load is running.
                    nativeUnifiedAD = new NativeUnifiedAD(context, serviceConfig.getADNNetworkSlotId(), listener);
                    nativeUnifiedAD.loadData(1);
                } else {
                    // Any type other than 1 or 2 from the adapter JSON ends the load here.
                    callLoadFail(9003, "context is not Activity");
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes isReadyCondition return NOT_READY and showAd do nothing for
        // type 1; the type 2 fields are left as they are.
        mSplashAD = null;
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
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        if (isWin) {
            BiddingReporter.reportCode(0);
            if (type==1) {
                BiddingReporter.reportBid(mSplashAD, winnerPrice, winnerPrice);
            }else if (type==2) {
                BiddingReporter.reportBid(mUnifiedADData, winnerPrice, winnerPrice);
            }
        } else {
            BiddingReporter.reportCode(loseReason);
            if (type==1) {
                BiddingReporter.reportBid(mSplashAD, winnerPrice, winnerPrice);
            }else if (type==2) {
                BiddingReporter.reportBid(mUnifiedADData, winnerPrice, winnerPrice);
            }
        }
    }

    private NativeUnifiedAD nativeUnifiedAD=null;

    @Override
    public void showAd(final ViewGroup adContainer) {
        // Rendering is posted to the UI thread through ThreadUtils, because the container and the
        // ad views are Android views.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (type==1) {
                    // With a null ad or container nothing is shown; otherwise the container is
                    // emptied first so the splash is its only content.
                    if (mSplashAD != null && adContainer != null) {
                        adContainer.removeAllViews();
                        if (isServerBidding()) {
                            // Under server bidding, the ad's own eCPM is set as the bid price just
                            // before it is shown.
                            mSplashAD.setBidECPM(mSplashAD.getECPM());
                        }
                        mSplashAD.showAd(adContainer);
                    }
                }else if (type==2) {
                    // If drawtype matched no view class, this is null and type 2 shows nothing.
                    if (mBaseSplashObject != null) {
                        if (mBaseSplashObject instanceof TTSplashOpenView) {
                            ((TTSplashOpenView) mBaseSplashObject).loadBitmap(adContainer);
                        } else if (mBaseSplashObject instanceof TTUnifiedSplashAdImageView) {
                            ((TTUnifiedSplashAdImageView) mBaseSplashObject).loadBitmap(adContainer);
                        } else if (mBaseSplashObject instanceof TTBlueSplashAdImageView) {
                            ((TTBlueSplashAdImageView) mBaseSplashObject).loadBitmap(adContainer);
                        } else if (mBaseSplashObject instanceof TTDwSplashAdImageView) {
                            ((TTDwSplashAdImageView) mBaseSplashObject).loadBitmap(adContainer);
                        }
                    }
                }
            }
        });
    }

    /**
     * Turns splash view events into mediation callbacks: a click is reported as a click, close as
     * dismiss and display as show. A failure becomes a load failure with code 20003, using the
     * view's code string as the message, and the other events are ignored.
     */
    public SpreadListener mTTBaseSplashListener = new SpreadListener() {
        @Override
        public void isSupportSplashClickEye(boolean isSupport) {

        }

        @Override
        public void onADTick(long millisUntilFinished) {

        }

        @Override
        public void onAdClick() {
            callSplashAdClicked();
        }

        @Override
        public void onSplashClickEyeAnimationFinish() {

        }

        @Override
        public void onAdClose(String code) {
            callSplashAdDismiss();
        }

        @Override
        public void onAdDisplay(String code) {
            callSplashAdShow();
        }

        @Override
        public void onAdFailed(String code) {
            callLoadFail(20003, code);
        }

        @Override
        public void onAdReceived(String code) {

        }

        @Override
        public void onRenderSuccess() {

        }
    };
}

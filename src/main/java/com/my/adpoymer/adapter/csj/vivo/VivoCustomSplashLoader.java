/*
 * Connects vivo splash ads to the mediation framework's custom splash loader. load reads the
 * adapter JSON and the slot extras, and fails with code 9001 when the slot config or price entry
 * is missing. It then works on a thread pool: it initializes the vivo SDK once, guarded by the
 * "vivoinit" flag, and requests either a unified splash (type 1) or a native ad that is rendered
 * by SplashImageView or SplashVideoView. The type field set in load decides which branch
 * isReadyCondition, showAd and receiveBidResult take. Ad results reach mediation through the
 * callLoad and callSplashAd callbacks.
 */
package com.my.adpoymer.adapter.csj.vivo;

import com.my.adpoymer.json.JsonParser;
import ad.core.base.location.LocationHelper;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.PrefsUtil;
import sdk.ads.core.view.render.SplashImageView;
import sdk.ads.core.view.render.SplashVideoView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.interfaces.SpreadListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

public class VivoCustomSplashLoader extends MediationCustomSplashLoader {
    /**
     * 1 selects the unified splash path; the native path is checked as 2 in the other methods. The
     * value is overwritten from the adapter JSON on each load.
     */
    private int type = 1;
    /**
     * Only the value 14 matters here: it selects SplashImageView, and any other value selects
     * SplashVideoView.
     */
    private int drawtype = 1;
    private String vivoappid;
    private String serverInfo;
    private CustomEntry customEntry;
    /**
     * Fallback price, taken from the adapter JSON, used when the ad's own price is unusable.
     */
    private int pd = 0;
    private UnifiedVivoSplashAd splashAd;
    private PriceEntry ttPriceEntry;

    /**
     * Set true only by the native onADLoaded. load resets it so that a previous ad is not reported
     * as ready.
     */
    private boolean isloaded = false;
    private AdModel.SlotConfig mConfig;
    /**
     * Unified splash view delivered by onAdReady. showAd adds it to the container.
     */
    private View mSplashAd;
    /**
     * SplashImageView or SplashVideoView built after a native load. showAd dispatches on its
     * runtime class.
     */
    private Object mBaseSplashObject;
    private Context mContext;
    private boolean hasinit = false;

    /**
     * Bidding type 1 means client bidding, so success must carry a price.
     */
    public boolean isClientBidding() {
        return this.getBiddingType() == 1;
    }

    /**
     * Receives events from the native render views and maps display, click and close to show,
     * click and dismiss. A render failure is reported as a load failure with code 20003. All other
     * events are ignored.
     */
    public SpreadListener mTTBaseSplashListener = new SpreadListener() {
        @Override
        public void onAdReceived(String msg) {
        }

        @Override
        public void onAdDisplay(String msg) {
            callSplashAdShow();
        }

        @Override
        public void onAdFailed(String msg) {
            callLoadFail(20003, msg);
        }

        @Override
        public void onAdClose(String msg) {
            callSplashAdDismiss();
        }

        @Override
        public void onADTick(long l) {

        }

        @Override
        public void isSupportSplashClickEye(boolean b) {

        }

        @Override
        public void onSplashClickEyeAnimationFinish() {

        }

        @Override
        public void onAdClick() {
            callSplashAdClicked();
        }

        @Override
        public void onRenderSuccess() {
        }
    };

    /**
     * Answers from the state that type selects: the unified view for 1, the native load flag for
     * 2, and not ready for anything else.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {


        if (type == 1) {
            // A plain null check, run on the pool and awaited for at most 500 ms. A timeout, an
            // interrupt or an execution error lands in the catch and yields not ready.
            Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    if (mSplashAd != null) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    } else {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                }
            });
            try {
                MediationConstant.AdIsReadyStatus isReadyStatus = future.get(500, TimeUnit.MILLISECONDS);
                if (null != isReadyStatus) {
                    return isReadyStatus;
                } else {
                    return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        } else if (type == 2) {
            if (isloaded) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }


        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        StringHelper.logConfig(mediationCustomServiceConfig, StringHelper.newMessage("load vivo custom splash ad-----"));
        try {
            // An empty string skips parsing, so type, drawtype, appid and pd keep their defaults
            // or the values from the previous load.
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            isloaded = false;
            hasinit = false;
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                vivoappid = customEntry.getAppid();
                pd = customEntry.getPd();
            }
            // The extras map must hold "config" and "prices" of these types. A wrong type throws
            // ClassCastException, which the catch below turns into a 9001 failure.
            if (null != adSlot.getMediationAdSlot().getExtraObject()) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }

            // Both values are required later: the success paths read ttPriceEntry.getPrices(), and
            // the native views take mConfig.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "\u8bf7\u6c42\u53c2\u6570\u7f3a\u5931");
                return;
            }

        } catch (Exception e) {
            // A parse or cast error is printed and the load fails with code 9001, so no request
            // is made.
            e.printStackTrace();
            callLoadFail(9001, "\u8bf7\u6c42\u53c2\u6570\u7f3a\u5931");
            return;
        }

        Context finalContext = context;
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {

                // Once a previous initialization has succeeded, the request goes out directly and
                // skips SDK init.
                if (PrefsUtil.getBoolean(finalContext,"vivoinit",false)){
                    if (type == 1) {
                        requestSplash(finalContext, mediationCustomServiceConfig);
                    } else {
                        requestNativeSplash(finalContext, mediationCustomServiceConfig);
                    }

                }else {
                    // The media id comes from the adapter JSON. Location use is decided each time
                    // the SDK asks, after LocationHelper has been initialized with the context.
                    VAdConfig vivoconfig = new VAdConfig.Builder()
                            .setMediaId(vivoappid)  // 设置媒体id
                            .setDebug(false)
                            .setCustomController(new VCustomController() {
                                @Override
                                public boolean isCanUseLocation() {
                                    LocationHelper.getInstance().init(finalContext);
                                    return LocationHelper.getInstance().canUseLocation();
                                }
                            })
                            .build();


                    // The application context must be an Application instance, or the cast throws
                    // on the pool thread.
                    VivoAdManager.getInstance().init((Application) finalContext.getApplicationContext(), vivoconfig,new VInitCallback(){
                        @Override
                        public void suceess() {
                            // The flag is written only on success. On failure nothing is requested
                            // and the load failure is sent to mediation.
                            PrefsUtil.putBoolean(finalContext,"vivoinit",true);

                            if (type == 1) {
                                requestSplash(finalContext, mediationCustomServiceConfig);
                            } else {
                                requestNativeSplash(finalContext, mediationCustomServiceConfig);
                            }
                        }

                        @Override
                        public void failed(VivoAdError vivoAdError) {
                            callLoadFail(vivoAdError.getCode(), vivoAdError.getMsg());
                        }
                    });

                }
            }
        });

    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);


        // winnerPrice is truncated to an int, so 12.9 is sent as 12. Only the ad object for the
        // current type is notified, and a null object, meaning the load never reached it, is
        // skipped.
        if (win) {
            if (type == 1) {
                if (splashAd != null)
                    splashAd.sendWinNotification((int) winnerPrice);
            } else if (type == 2) {
                if (nativeResponse != null)
                    nativeResponse.sendWinNotification((int) winnerPrice);
            }
        } else {

            if (type == 1) {
                if (splashAd != null)
                    splashAd.sendLossNotification(1, (int) winnerPrice);
            } else if (type == 2) {
                if (nativeResponse != null)
                    nativeResponse.sendLossNotification(1, (int) winnerPrice);
            }


        }
    }

    @Override
    public void showAd(ViewGroup container) {
        // Changes to the view hierarchy are posted to the UI thread.
        ThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {

                if (type == 1) {
                    // Existing children are cleared so that only the splash view remains. A null
                    // container or a missing view leaves the container untouched.
                    if (mSplashAd != null && container != null) {
                        container.removeAllViews();
                        container.addView(mSplashAd);
                    }
                } else if (type == 2) {
                    if (mBaseSplashObject != null) {
                        // Both render types take the container through loadBitmap.
                        if (mBaseSplashObject instanceof SplashImageView) {
                            ((SplashImageView) mBaseSplashObject).loadBitmap(container);
                        } else if (mBaseSplashObject instanceof SplashVideoView) {
                            ((SplashVideoView) mBaseSplashObject).loadBitmap(container);
                        }
                    }
                }


            }
        });

    }

    private void requestSplash(Context context, MediationCustomServiceConfig mediationCustomServiceConfig) {
        AdParams.Builder builder = new AdParams.Builder(mediationCustomServiceConfig.getADNNetworkSlotId());
        // The request times out after 3500 ms.
        builder.setFetchTimeout(3500);
        builder.setSplashOrientation(1);

        // context must be an Activity; any other Context throws ClassCastException here.
        splashAd = new UnifiedVivoSplashAd((Activity) context , new UnifiedVivoSplashAdListener() {

            @Override
            public void onAdReady(View ad) {
                // A null view produces neither a success nor a failure callback.
                if (null != ad) {
                    mSplashAd = ad;
                    if (isClientBidding())//如果未客户端竞价，则使用下方的方法返回成功回调
                    {
                        // A non-positive SDK price falls back to pd: a price of 0 with pd 8
                        // reports 8. The price is reported with the mediation price list before
                        // success is signalled.
                        double price = splashAd.getPrice();
                        if(price<=0) {
                            price = pd;
                        }
                        StringHelper.reportPrice(price,"vivo",ttPriceEntry.getPrices());
                        callLoadSuccess(price);
                    }else {
                        // Without client bidding, success carries no price.
                        callLoadSuccess();
                    }
                }

            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                callLoadFail(vivoAdError.getCode(), vivoAdError.getMsg());
            }

            // The countdown ending and the user skipping both map to the skip callback.
            @Override
            public void onAdTimeOver() {
                callSplashAdSkip();
            }

            @Override
            public void onAdShow() {
                callSplashAdShow();
            }

            @Override
            public void onAdSkip() {
                callSplashAdSkip();
            }

            @Override
            public void onAdClick() {
                callSplashAdClicked();
            }


        }, builder.build());
        splashAd.loadAd();
    }

    /**
     * Native ad objects kept for receiveBidResult.
     */
    private NativeResponse nativeResponse;
    private VivoNativeAd vivoNativeAd;
    private void requestNativeSplash(Context context, MediationCustomServiceConfig mediationCustomServiceConfig) {

        NativeAdParams.Builder builder = new NativeAdParams.Builder(mediationCustomServiceConfig.getADNNetworkSlotId());
        // One ad is requested, and only the first element of the result is used.
        builder.setAdCount(1);
        builder.setUsePrivacyAndPermission(true);

        NativeAdParams nativeAdParams = builder.build();
        vivoNativeAd = new VivoNativeAd((Activity) context, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list fails with code 30001.
                if (null == list || list.size() <= 0) {
                    callLoadFail(30001, "\u6570\u636e\u4e3a\u7a7a");
                    return;
                }
                // The flag is set before success is signalled so that isReadyCondition already
                // sees the ad as ready.
                isloaded = true;
                // Only a negative price is replaced: -1 with pd 6 gives 6, while 0 stays 0.
                double price = list.get(0).getPrice();
                if(price<0) {
                    price = pd;
                }
                StringHelper.logPrice("vivozxrecpm:", price);

                nativeResponse = list.get(0);
                StringHelper.reportPrice(price,"vivozxr",ttPriceEntry.getPrices());
                // mBaseSplashObject is assigned only after this call, and showAd does nothing
                // while it is still null.
                callLoadSuccess(price);
                if (drawtype == 14) {
                    mBaseSplashObject = new SplashImageView(context, mConfig, null, "vivozxr", list.get(0), true,false, mTTBaseSplashListener);
                } else {
                    mBaseSplashObject = new SplashVideoView(context, mConfig, null, "vivozxr", list.get(0), true,false, mTTBaseSplashListener);
                }

            }

            @Override
            public void onNoAD(AdError adError) {
                callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                callSplashAdClicked();
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                callSplashAdShow();
            }

            @Override
            public void onAdClose() {
                callSplashAdDismiss();
            }
        });
        vivoNativeAd.loadAd();
    }

}

/*
 * Connects vivo banner ads to the mediation framework's custom banner loader. load parses the
 * adapter JSON and slot extras, fails with 9001 when the config or price entry is missing, and
 * then, on a thread pool, initializes the vivo SDK once (guarded by the "vivoinit" flag) and
 * requests either a unified banner (type 1) or a native ad rendered by BannerView. getAdView hands
 * mediation whichever view the current type produced. isReadyCondition and receiveBidResult read
 * the ad objects that the request methods store. The code in load runs inside one try, so an
 * exception raised while parsing or scheduling ends in a 9001 failure.
 */
package com.my.adpoymer.adapter.csj.vivo;

import com.my.adpoymer.json.JsonParser;
import ad.core.base.location.LocationHelper;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.PrefsUtil;
import sdk.ads.core.view.render.BannerView;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.interfaces.BannerListener;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.manager.VInitCallback;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.model.VAdConfig;
import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import common.text.format.util.StringHelper;

public class VivoCustomerBanner extends MediationCustomBannerLoader {

    /**
     * 1 selects the unified banner, and any other value selects the native BannerView path. Set
     * from the adapter JSON on each load.
     */
    private int type = 1;
    /**
     * Passed unchanged to BannerView as its layout selector.
     */
    private int drawtype = 2;
    private String vivoappid;
    private String serverInfo;
    private CustomEntry customEntry;
    /**
     * Fallback price from the adapter JSON, used when the ad gives no usable price.
     */
    private int pd = 0;
    private UnifiedVivoBannerAd vivoBannerAd;
    private PriceEntry ttPriceEntry;
    private View bannerAdview;
    private NativeResponse nativeResponse;
    private VivoNativeAd vivoNativeAd;
    private AdModel.SlotConfig mConfig;
    private BannerView vivoBannerAdImageView;

    /**
     * For type 1 the check only tests that vivoBannerAd exists. That object is assigned in
     * requestBanner before loadAd runs, not in onAdReady.
     */
    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {

        if (type == 1) {
            // Run on the pool and awaited for at most 500 ms. A timeout or any exception yields
            // not ready.
            Future<MediationConstant.AdIsReadyStatus> future = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {
                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    if (vivoBannerAd != null) {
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
            // Ready once onADLoaded has built the BannerView.
            if (vivoBannerAdImageView != null) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }


        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /**
     * Only a native response is notified; a unified banner receives no win or loss notification
     * here. The price is truncated to an int, so 7.8 is sent as 7.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        if (null != nativeResponse){
            if (win) {
                nativeResponse.sendWinNotification((int) winnerPrice);
            } else {
                nativeResponse.sendLossNotification(1, (int) winnerPrice);
            }
        }
    }

    @Override
    public View getAdView() {
        // bannerAdview is set in onAdReady. Any other type returns the BannerView, which is null
        // until a native load completes.
        if (type == 1) {
            return bannerAdview;
        } else
            return vivoBannerAdImageView;
    }

    public boolean isClientBidding() {
        return this.getBiddingType() == 1;
    }

    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {

        try {

            LogUtil.log("load vivo custom banner ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());

            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();

            // An empty string skips parsing and leaves the defaults or the previous load's values
            // in place.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                vivoappid = customEntry.getAppid();
                pd = customEntry.getPd();
            }

            // Wrong value types throw ClassCastException, which the catch turns into a 9001
            // failure.
            if (null != adSlot.getMediationAdSlot().getExtraObject()) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }

            // Both values are required later: the success paths read ttPriceEntry.getPrices(), and
            // BannerView takes mConfig.
            if (mConfig == null || ttPriceEntry == null) {
                callLoadFail(9001, "\u8bf7\u6c42\u53c2\u6570\u7f3a\u5931");
                return;
            }


            ThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {

                    // Same preference key as the splash loader, so a successful init by either
                    // loader lets the other skip initialization.
                    if (PrefsUtil.getBoolean(context, "vivoinit", false)) {
                        if (type == 1) {
                            requestBanner(context, mediationCustomServiceConfig);
                        } else {
                            requestNativeBanner(context, mediationCustomServiceConfig);
                        }


                    } else {
                        // Location use is decided each time the SDK asks, through LocationHelper
                        // initialized with the load context.
                        VAdConfig vivoconfig = new VAdConfig.Builder()
                                .setMediaId(vivoappid)  // 设置媒体id
                                .setDebug(false)
                                .setCustomController(new VCustomController() {
                                    @Override
                                    public boolean isCanUseLocation() {
                                        LocationHelper.getInstance().init(context);
                                        return LocationHelper.getInstance().canUseLocation();
                                    }
                                })
                                .build();


                        // The application context must be an Application. A failed init is
                        // reported as a load failure.
                        VivoAdManager.getInstance().init((Application) context.getApplicationContext(), vivoconfig, new VInitCallback() {
                            @Override
                            public void failed(VivoAdError vivoAdError) {
                                callLoadFail(vivoAdError.getCode(), vivoAdError.getMsg());
                            }

                            @Override
                            public void suceess() {

                                // The flag is written before the request so that later loads skip
                                // init even if this request fails.
                                PrefsUtil.putBoolean(context, "vivoinit", true);
                                if (type == 1) {
                                    requestBanner(context, mediationCustomServiceConfig);
                                } else {
                                    requestNativeBanner(context, mediationCustomServiceConfig);
                                }
                            }
                        });

                    }


                }
            });
        } catch (Exception e) {
            // Any exception in parsing, casting or scheduling is printed and the load fails with
            // 9001.
            e.printStackTrace();
            callLoadFail(9001, "\u8bf7\u6c42\u53c2\u6570\u7f3a\u5931");
        }


    }

    private void requestBanner(Context context, MediationCustomServiceConfig mediationCustomServiceConfig) {

        AdParams.Builder builder = new AdParams.Builder(mediationCustomServiceConfig.getADNNetworkSlotId());
        builder.setWxAppid("");
        // A refresh interval of 0 is passed to the SDK.
        builder.setRefreshIntervalSeconds(0);
        // context must be an Activity, or the cast throws on the pool thread.
        vivoBannerAd = new UnifiedVivoBannerAd((Activity) context, builder.build(), new UnifiedVivoBannerAdListener() {
            @Override
            public void onAdReady(View view) {
                // Stored before success is signalled so that getAdView already returns the view
                // when mediation asks for it.
                bannerAdview = view;
                if (isClientBidding())//如果未客户端竞价，则使用下方的方法返回成功回调
                {
                    // The price starts at -1 and is replaced only when pd is positive. With pd 5
                    // the reported price is 5; with pd -3 it is -1.
                    double price = -1;
                    if (pd > 0) {

                        price = pd;
                    }

                    StringHelper.reportPrice(price,"vivo",ttPriceEntry.getPrices());
                    callLoadSuccess(price);
                } else {
                    callLoadSuccess();
                }
            }

            @Override
            public void onAdClose() {
                callBannerAdClosed();
            }

            @Override
            public void onAdFailed(VivoAdError vivoAdError) {
                // A null error is still reported, using code 30001.
                if (vivoAdError != null) {
                    callLoadFail(vivoAdError.getCode(), vivoAdError.getMsg());
                } else {
                    callLoadFail(30001, "\u6570\u636e\u4e3a\u7a7a");
                }

            }

            @Override
            public void onAdClick() {
                callBannerAdClick();
            }

            @Override
            public void onAdShow() {
                callBannerAdShow();
            }


        });
        vivoBannerAd.loadAd();
    }


    private void requestNativeBanner(Context context, MediationCustomServiceConfig mediationCustomServiceConfig) {

        NativeAdParams.Builder builder = new NativeAdParams.Builder(mediationCustomServiceConfig.getADNNetworkSlotId());
        // One ad is requested, and only the first element is used.
        builder.setAdCount(1);
        builder.setUsePrivacyAndPermission(true);

        NativeAdParams nativeAdParams = builder.build();
        vivoNativeAd = new VivoNativeAd((Activity) context, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> list) {
                // A null or empty list fails with code 30003.
                if (null == list || list.size() <= 0) {

                    callLoadFail(30003, "20001");
                    return;
                }
                double price = list.get(0).getPrice();
                // A non-positive price falls back to pd: 0 with pd 4 reports 4, and 0 with pd 0
                // reports 0.
                if (price <= 0) {
                    price = pd;
                }
                nativeResponse = list.get(0);
                StringHelper.reportPrice(price, "vivozxr", ttPriceEntry.getPrices());
                // Of the BannerView's events, only close is forwarded. Clicks and impressions
                // reach mediation through the native listener's onClick and onAdShow.
                vivoBannerAdImageView = new BannerView(context, mConfig, "vivozxr", list.get(0), new BannerListener() {
                    @Override
                    public void onAdReady(String s) {

                    }

                    @Override
                    public void onAdDisplay(String s) {

                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    @Override
                    public void onAdClick(String s) {

                    }

                    @Override
                    public void onAdClose(String s) {
                        callBannerAdClosed();
                    }
                }, drawtype);
                vivoBannerAdImageView.show();
                // Success is signalled once the BannerView is built.
                callLoadSuccess(price);


            }

            @Override
            public void onNoAD(AdError adError) {
                callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                callBannerAdClick();
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                callBannerAdShow();
            }

            @Override
            public void onAdClose() {
                callBannerAdClosed();
            }
        });
        vivoNativeAd.loadAd();
    }


}

/*
 * Loads vivo feed ads as a custom native adapter for the CSJ mediation SDK and reports the auction
 * outcome back to vivo. load reads adapter settings from the custom adapter JSON, and the slot
 * config and shared price list from the slot's extra object. It then initializes the vivo SDK on a
 * pool thread unless the vivoinit preference says this already succeeded. Next it requests a
 * template-rendered express ad when type is 1, or self-rendered native ads otherwise. The express
 * path adds its price to the shared list itself, while the native path passes that list to each
 * VivoNativeAdView, and receiveBidResult later notifies whichever vivo ad object was stored.
 */
package com.my.adpoymer.adapter.csj.vivo;

import com.my.adpoymer.json.JsonParser;
import ad.core.base.location.LocationHelper;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.LogUtil;
import com.my.adpoymer.util.BiddingReporter;
import com.my.adpoymer.util.PrefsUtil;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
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
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAdListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import common.text.format.util.StringHelper;

/**
 * Custom native ad adapter for vivo, built on MediationCustomNativeLoader.
 */
public class VivoCustomFeedLoader extends MediationCustomNativeLoader {
    private CustomEntry customEntry;
    /**
     * Set to each response of the latest native batch in turn, so it ends up holding the last one.
     */
    private NativeResponse ksNativeAd;
    private AdModel.SlotConfig mConfig;
    /**
     * First response of the latest native batch; receiveBidResult sends win or loss notifications
     * to it when type is 2.
     */
    private NativeResponse mNativeResponse;
    /**
     * Express view from the latest onAdReady; receiveBidResult sends win or loss notifications to
     * it when type is 1.
     */
    private VivoNativeExpressView mvivoNativeExpressView;
    private UnifiedVivoNativeExpressAd nativeExpressAd;
    private String serverInfo;
    /**
     * Price list taken from the slot's "prices" extra; this loader appends to the caller's list
     * rather than building its own.
     */
    private PriceEntry ttPriceEntry;
    /**
     * Kept so vivo's show, close and click callbacks can be forwarded to the wrapper that was
     * handed to callLoadSuccess.
     */
    private VivoFeedExpress vivoFeedExpress;
    private VivoNativeAd vivoNativeAd;
    /**
     * Every native view built for the current load; onClick and onAdShow search it to find the
     * view for a response.
     */
    private List<VivoNativeAdView> vivoNativeAdViewList;
    private String vivoappid;
    private int type = 1; //1 模板渲染  2 自渲染
    private boolean isloaded = false;
    /**
     * Passed unchanged to each VivoNativeAdView together with pd.
     */
    private int drawtype = 1;
    private int pd = 0;

    /**
     * This method is called when an ad request is made to the custom native ad network.
     *
     * @param context             The context used to make the ad request.
     * @param adSlot          The ad slot carrying the "config" and "prices" extra objects.
     * @param serviceConfig A {@link MediationCustomServiceConfig} that contains the server parameters
     *                            configured via the mediation UI.
     */
    @Override
    public void load(
            final Context context, AdSlot adSlot, final MediationCustomServiceConfig serviceConfig) {
        StringHelper.logConfig(serviceConfig, StringHelper.prefix("csjm vivo isNativeAd = "));
        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            isloaded = false;
            // When the adapter JSON is empty the fields keep their defaults: type 1, drawtype 1,
            // pd 0 and a null vivoappid.
            if(!"".equals(serverInfo)){
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype =  customEntry.getDrawtype();
                vivoappid = customEntry.getAppid();
                pd = customEntry.getPd();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (AdModel.SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both extras are required, so a missing config or missing price list fails with code
            // 9001 before any request is made.
            if(mConfig==null||ttPriceEntry==null){
                callLoadFail(9001, "请求参数缺失");
                return;
            }
            // A fresh list per load means click and show lookups only match views from this load.
            vivoNativeAdViewList = new ArrayList<>();
            getAdm();
            getExtraDataNoParse();
        } catch (Exception e) {
            e.printStackTrace();
            callLoadFail(9001, "请求参数缺失");
            return;
        }
        // Runs off the calling thread. If load returned early on missing config or prices, or on
        // an exception in parsing, this block is never reached.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // Once the flag has been stored, SDK init is skipped and the request goes straight
                // out; either request runs only when isExpressRender() returns true.
                if(PrefsUtil.getBoolean(context,"vivoinit",false)){
                        if(isExpressRender()){
                            if(type==1) {
                                requestExpress(context,serviceConfig);
                            }
                            else{
                                requestNative(context,serviceConfig);
                            }
                        }

                }else{
                    // The vivo media id comes from the appid field of the adapter JSON.
                    VAdConfig vAdConfig = new VAdConfig.Builder().setMediaId(vivoappid)
                            .setDebug(false) // 广告的调试模式，上线时设为false哦
                            .setCustomController(new VCustomController() { // 权限信息控制
                                @Override
                                public boolean isCanUseLocation() {
                                    // The helper is initialized on every location query, and its
                                    // isAllowed result is the answer given to the vivo SDK.
                                    LocationHelper.getInstance().init(context);
                                    return LocationHelper.getInstance().isAllowed();
                                }
                            })
                            .build();
                    // The vivo SDK is initialized with the application context, so the Application
                    // is not tied to the calling screen.
                    VivoAdManager.getInstance().init((Application) context.getApplicationContext(), vAdConfig, new VInitCallback() {
                        @Override
                        public void suceess() {
                            // The flag is stored only on success, so after a failed init the next
                            // load tries init again.
                            PrefsUtil.putBoolean(context,"vivoinit",true);

                            if(isExpressRender()){
                                if(type==1) {
                                    requestExpress(context,serviceConfig);
                                }
                                else{
                                    requestNative(context,serviceConfig);
                                }
                            }
                        }
                        // On init failure the load is reported as failed.
                        @Override
                        public void failed(VivoAdError adError) {
                            callLoadFail(adError.getCode(), adError.getMsg());
                        }
                    });
                }
            }
        });

    }


    /**
     * The context given to load must be an Activity, because it is cast here before the express ad
     * is built.
     */
    private void requestExpress(Context context,MediationCustomServiceConfig serviceConfig) {
        AdParams.Builder adParamsBuilder = new AdParams.Builder(serviceConfig.getADNNetworkSlotId());//vivo 信息流
        AdParams adParams3 = adParamsBuilder.build();
        nativeExpressAd = new UnifiedVivoNativeExpressAd((Activity)context, adParams3, new UnifiedVivoNativeExpressAdListener() {
            @Override
            public void onAdReady(VivoNativeExpressView adView) {
                List arrayList = new ArrayList<>();
                double vivoecpm = adView.getPrice();
                // vivo can report a negative price; it is clamped, so -1 becomes 0 before it is
                // added to the shared list.
                if(vivoecpm<0){
                    vivoecpm = 0;
                }
                mvivoNativeExpressView = adView;

                // The price is appended before callLoadSuccess, so the shared list already holds
                // it when mediation handles the success.
                ttPriceEntry.getList().add(new BidPrice(vivoecpm,"vivo"));
                LogUtil.log("vivoecpm:"+vivoecpm);
                vivoFeedExpress = new VivoFeedExpress(adView);
                vivoFeedExpress.setBiddingPrice(vivoecpm);
                arrayList.add(vivoFeedExpress);
                callLoadSuccess(arrayList);

            }

            @Override
            public void onAdFailed(VivoAdError adError) {
                callLoadFail(adError.getCode(), adError.getMsg());
            }

            @Override
            public void onAdShow(VivoNativeExpressView adView) {
                if(vivoFeedExpress!=null){
                    vivoFeedExpress.callAdShow();
                }
            }

            @Override
            public void onAdClose(VivoNativeExpressView adView) {
                // A vivo close is reported to mediation as a dislike.
                if(vivoFeedExpress!=null){
                    vivoFeedExpress.callDislikeShow();
                }
            }

            @Override
            public void onAdClick(VivoNativeExpressView adView) {
                if(vivoFeedExpress!=null){
                    vivoFeedExpress.callAdClick();
                }
            }
        });
        nativeExpressAd.loadAd();
    }

    /**
     * Also requires the context passed to load to be an Activity, which is cast when VivoNativeAd
     * is created.
     */
    private void requestNative(final Context context, MediationCustomServiceConfig serviceConfig) {
        // 构建广告请求参数类NativeAdParams
        NativeAdParams nativeAdParams = new NativeAdParams.Builder(serviceConfig.getADNNetworkSlotId())
                .setAdCount(1)
                .setUsePrivacyAndPermission(true)
                .build();

// 初始化信息流，VivoNativeAd为信息流广告类，传入当前Activity，nativeAdParams和NativeAdListener三个参数
        vivoNativeAd = new VivoNativeAd((Activity) context, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> adList) {
                if (adList != null && adList.size() > 0) {
                    // Only the first response is kept for bid notifications, but a view is built
                    // for every response in the list.
                    mNativeResponse = adList.get(0);
                    for (NativeResponse ad:adList) {
                        ksNativeAd = ad;
                        VivoNativeAdView vivoNativeAdView = new VivoNativeAdView(context,ad,mConfig,drawtype,pd,ttPriceEntry);
                        vivoNativeAdViewList.add(vivoNativeAdView);
                    }
                    callLoadSuccess(vivoNativeAdViewList);
                } else {
                    // A null or empty list is treated as a failed load with code 30003.
                    callLoadFail(30003,"20001");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                callLoadFail(adError.getErrorCode(),adError.getErrorMsg());
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                // Click and show events are routed to the view built for the given response.
                for (VivoNativeAdView vivoNativeAdView:vivoNativeAdViewList) {
                    // Responses are matched by reference, so only the view built from this exact
                    // response object receives the click.
                    if(vivoNativeAdView.getMnativeResponse() == nativeResponse){
                        vivoNativeAdView.callAdClick();
                    }

                }
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                for (VivoNativeAdView vivoNativeAdView:vivoNativeAdViewList) {
                    if(vivoNativeAdView.getMnativeResponse() == nativeResponse){
                        vivoNativeAdView.callAdShow();
                    }
                }
            }
        });

        vivoNativeAd.loadAd();
    }
    @Override
    public void receiveBidResult(boolean winner, double winnerPrice, int loserReason, Map<String, Object> nurl) {
        // The parent is told of the result first, then vivo is notified.
        super.receiveBidResult(winner, winnerPrice, loserReason, nurl);
        //上报竞价结果给adn
        if(winner){
            // Notifications are sent only when isExpressRender() returns true and type is 1 or 2;
            // any other type sends nothing.
            if(isExpressRender()){
                if(type==1){
                    if(mvivoNativeExpressView!=null){
                        // The price is truncated to an int, so 15.8 is sent as 15.
                        mvivoNativeExpressView.sendWinNotification((int) (winnerPrice));

                    }
                }else if(type==2){
                    if(mNativeResponse!=null){
                        mNativeResponse.sendWinNotification((int) (winnerPrice));
                    }
                }
            }

        }else {
            // Records mediation's loser reason, while vivo receives loss reason 1 together with
            // the winning price.
            BiddingReporter.setLossReason(loserReason);
            if(isExpressRender()){
                if(type==1){
                    if(mvivoNativeExpressView!=null){
                        mvivoNativeExpressView.sendLossNotification(1,(int) (winnerPrice));
                    }
                }else if(type==2){
                    if(mNativeResponse!=null){
                        mNativeResponse.sendLossNotification(1,(int) (winnerPrice));
                    }
                }
            }

        }
    }
}

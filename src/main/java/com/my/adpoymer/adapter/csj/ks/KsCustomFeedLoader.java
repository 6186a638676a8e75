/*
 * Connects a mediation custom native ad slot to the KS ad SDK. load reads the render type, app id
 * and pd from the adapter JSON, and reads the slot config and price entry from the slot's extra
 * object. On a pool thread it then builds a KsScene, initialises the KS SDK and requests ads once
 * the SDK's start callback succeeds. isExpressRender, isNativeAd and type together decide which
 * request runs and which wrapper each ad becomes. The last loaded ad is kept in ksFeedAd or
 * ksNativeAd so that receiveBidResult can report the auction outcome against it.
 */
package com.my.adpoymer.adapter.csj.ks;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.kwad.sdk.api.model.NativeAdExtraData;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.config.KsConfigManager;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BidReporter;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class KsCustomFeedLoader extends MediationCustomNativeLoader {

    /**
     * Raw adapter JSON from the service config; when it is an empty string, parsing is skipped and
     * type, drawtype, ksappid and pd keep their current values.
     */
    private String serverInfo;
    private CustomEntry customEntry;
    /**
     * Last ad of the most recent type 1 express load; receiveBidResult reports against it.
     */
    KsFeedAd ksFeedAd;
    /**
     * Last ad of the most recent type 2 express or self-render load; it is also the ad whose
     * fields feed the similarity check.
     */
    KsNativeAd ksNativeAd;
    Context mContext;
    /**
     * App id handed to every SdkConfig built in load.
     */
    String ksappid;
    /**
     * Chooses the express-render request: 1 uses loadConfigFeedAd, 2 uses loadNativeAd, and any
     * other value fails with 9003.
     */
    int type = 1;
    private boolean isloaded = false;
    /**
     * Passed only to KsNativeAdView in the type 2 express path.
     */
    int drawtype = 1;
    /**
     * Passed to every ad wrapper this loader creates.
     */
    int pd = 0;
    /**
     * Slot config taken from the extra object under "config"; load refuses to run without it, and
     * it drives the similarity check.
     */
    AdModel.SlotConfig mConfig;
    /**
     * Price entry taken from the extra object under "prices"; it is required and is passed to the
     * express wrappers.
     */
    PriceEntry ttPriceEntry;

    /**
     * Runs in two phases. Parsing and validation happen on the caller's thread and stop with a
     * failure callback on any problem. SDK init and the ad request then run on a pool thread, and
     * every outcome after that is delivered from SDK callbacks through callLoadFail or
     * callLoadSuccess.
     */
    @Override
    public void load(Context context, AdSlot adSlot, MediationCustomServiceConfig serviceConfig) {
        LogUtil.log("csjm ks isNativeAd = " + serviceConfig.getCustomAdapterJson());
        try {
            serverInfo = serviceConfig.getCustomAdapterJson();
            isloaded = false;
            hasinit = false;
            // A non-empty JSON string is parsed into CustomEntry, and the per-request settings are
            // copied out of it.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                ksappid = customEntry.getAppid();
                pd = customEntry.getPd();
            }
            // When the extra object is null, mConfig and ttPriceEntry are not cleared, so the
            // check below sees whatever values an earlier load left on this instance.
            if(adSlot.getMediationAdSlot().getExtraObject()!=null){
                mConfig = (AdModel.SlotConfig)adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both values are required; a missing one reports 9001 and returns before any SDK work
            // starts.
            if(mConfig==null||ttPriceEntry==null){
                callLoadFail(9001,"请求参数缺失");
                return;
            }
            getAdm();
            getExtraDataNoParse();

        } catch (Exception e) {
            // Any exception here, such as an extra-object value of another type failing its cast,
            // reports -1 and skips the pool thread.
            e.printStackTrace();
            callLoadFail(-1, "error");
            return;
        }
        // Only the SDK callbacks report results from this point, so load returns before any ad is
        // delivered.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                mContext = context;
                long mPositionId = 0L;
                try {
                    // The network slot id must parse as a long; a value such as "12ab" reports -1
                    // and nothing is initialised.
                    mPositionId = Long.parseLong(serviceConfig.getADNNetworkSlotId());
                } catch (Exception e) {
                    callLoadFail(-1, "error");
                    return;
                }
                NativeAdExtraData nativeAdExtraData = new NativeAdExtraData();
                nativeAdExtraData.setEnableShake(true);
                // The ad count comes from the slot, so the SDK may return several ads, and each
                // one becomes its own wrapper.
                final KsScene scene = new KsScene.Builder(mPositionId)
                        .adNum(adSlot.getAdCount())
                        .setNativeAdExtraData(nativeAdExtraData)
                        .build();
                // Express render takes priority over native. Self-render is tried only when
                // isExpressRender is false.
                if (isExpressRender()) {
                    if (type == 1) {
                        SdkConfig config = new SdkConfig.Builder()
                                .appId(ksappid)
                                .customController(KsConfigManager.getInstance().getCustomController(context))
                                .setStartCallback(new KsInitCallback() {
                                    @Override
                                    public void onFail(int code, String msg) {
                                        callLoadFail(code, msg);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // load only once per request, even if the start callback fires again
                                        if(!hasinit) {
                                            hasinit = true;
                                            // The feed request is made inside the start callback,
                                            // so it never runs before the SDK reports a successful
                                            // start.
                                            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadManager.FeedAdListener() {
                                                @Override
                                                public void onError(int code, String msg) {
                                                    callLoadFail(code, msg);
                                                }

                                                @Override
                                                public void onFeedAdLoad(List<KsFeedAd> adList) {
                                                    // A null or empty list is reported as failure 30001.
                                                    if (adList == null || adList.isEmpty()) {
                                                        callLoadFail(30001, "数据为空");
                                                    } else {
                                                        List ads = new ArrayList<>();
                                                        // Every ad is wrapped, but ksFeedAd is overwritten
                                                        // on each pass; with three ads it ends up holding
                                                        // the third.
                                                        for (KsFeedAd ad : adList) {
                                                            ksFeedAd = ad;
                                                            KsFeedExpressAd innerAd = new KsFeedExpressAd(context, ad, pd,ttPriceEntry);
                                                            ads.add(innerAd);
                                                        }
                                                        // No creative fields are read for feed ads, so the
                                                        // similarity check gets only the slot id and a fixed
                                                        // tag with empty strings and kind 1. A match fails
                                                        // the whole batch with 30006.
                                                        if(mConfig.isCheckSimilar()){
                                                            if(DensityUtil.isSimilar(context,mConfig.getSlotId(),"kuaishou",null,"","","",1)) {
                                                                callLoadFail(30006, "数据相似");
                                                                return ;
                                                            }
                                                        }
                                                        callLoadSuccess(ads);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                })
                                .build();
                        // Builds and registers the config; the request itself starts from
                        // onSuccess after KsAdSDK.start below.
                        KsAdSDK.init(context, config);
                    } else if (type == 2) {
                        SdkConfig config = new SdkConfig.Builder()
                                .appId(ksappid)
                                .customController(KsConfigManager.getInstance().getCustomController(context))
                                .setStartCallback(new KsInitCallback() {
                                    @Override
                                    public void onFail(int i, String s) {
                                        callLoadFail(i, s);
                                    }

                                    @Override
                                    public void onSuccess() {
                                        // Same one-request guard as in the type 1 branch, reusing
                                        // the shared hasinit flag.
                                        if(!hasinit) {
                                            hasinit = true;
                                            KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                                                @Override
                                                public void onError(int i, String s) {
                                                    callLoadFail(i, s);
                                                }

                                                @Override
                                                public void onNativeAdLoad(List<KsNativeAd> list) {
                                                    if (list != null && !list.isEmpty()) {
                                                        List ads = new ArrayList<>();
                                                        for (KsNativeAd ad : list) {
                                                            ksNativeAd = ad;
                                                            KsNativeAdView innerAd = new KsNativeAdView(mContext, ad, mConfig, drawtype, pd, ttPriceEntry);
                                                            ads.add(innerAd);
                                                        }
                                                        // Only the last ad is checked, using its app name
                                                        // and description plus its first image URL, or its
                                                        // app icon URL when it has no images. A match fails
                                                        // every ad with 30006.
                                                        if(mConfig.isCheckSimilar()) {
                                                            String thirdImg= "";
                                                            if(ksNativeAd.getImageList()!=null&&ksNativeAd.getImageList().size()>0){
                                                                thirdImg = ksNativeAd.getImageList().get(0).getImageUrl();
                                                            }else{
                                                                thirdImg = ksNativeAd.getAppIconUrl();
                                                            }

                                                            if (DensityUtil.isSimilar(context, mConfig.getSlotId(), "kuaishouzxr", null, ksNativeAd.getAppName(), ksNativeAd.getAdDescription()
                                                                    , thirdImg, 2)) {
                                                                callLoadFail(30006, "数据相似");
                                                                return;
                                                            }
                                                        }
                                                        callLoadSuccess(ads);
                                                    } else {
                                                        callLoadFail(30001, "数据为空");
                                                    }
                                                }
                                            });
                                        }

                                    }
                                })
                                .build();
                        KsAdSDK.init(context, config);
                    } else {
                        // Unsupported express types return here, so KsAdSDK.start is not reached.
                        callLoadFail(9003, "context is not Activity");
                        return;
                    }
                } else if(isNativeAd()){
                    LogUtil.log("自渲染");
                    SdkConfig config = new SdkConfig.Builder()
                            .appId(ksappid)
                            .customController(KsConfigManager.getInstance().getCustomController(context))
                            .setStartCallback(new KsInitCallback() {
                                @Override
                                public void onFail(int i, String s) {
                                    callLoadFail(i, s);
                                }

                                @Override
                                public void onSuccess() {
                                    if(!hasinit) {
                                        hasinit = true;
                                        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                                            @Override
                                            public void onError(int code, String msg) {
                                                callLoadFail(code, msg);
                                            }

                                            @Override
                                            public void onNativeAdLoad(List<KsNativeAd> adList) {
                                                if (adList != null && !adList.isEmpty()) {
                                                    List ads = new ArrayList<>();
                                                    for (KsNativeAd ad : adList) {
                                                        ksNativeAd = ad;
                                                        KsFeedNativeAd innerAd = new KsFeedNativeAd(mContext, ksNativeAd, pd);
                                                        ads.add(innerAd);
                                                    }
                                                    if(mConfig.isCheckSimilar()) {
                                                        String thirdImg= "";
                                                        if(ksNativeAd.getImageList()!=null&&ksNativeAd.getImageList().size()>0){
                                                            thirdImg = ksNativeAd.getImageList().get(0).getImageUrl();
                                                        }else{
                                                            thirdImg = ksNativeAd.getAppIconUrl();
                                                        }
                                                        if (DensityUtil.isSimilar(context, mConfig.getSlotId(), "kuaishouzxr", null, ksNativeAd.getAppName(), ksNativeAd.getAdDescription()
                                                                , thirdImg, 2)) {
                                                            callLoadFail(30006, "数据相似");
                                                            return;
                                                        }
                                                    }
                                                    callLoadSuccess(ads);
                                                } else {
                                                    callLoadFail(9999, "没有返回数据");
                                                }
                                            }
                                        });
                                    }
                                }
                            })
                            .build();
                    // Uses mContext, which was set to the same context at the start of the pool
                    // task.
                    KsAdSDK.init(mContext, config);
                } else {
                    // When the slot is neither express nor native, the task ends with no callback
                    // and the SDK is not started.
                    return;
                }
                // Reached only after one of the three init calls above, so the start callback
                // registered in that config is what triggers the request.
                KsAdSDK.start();
            }
        });
    }

    /**
     * Reset by every load and set by the first successful start callback, so a repeated callback
     * within one load cannot issue a second request.
     */
    boolean hasinit = false;
    /**
     * Calls the base handler first, then reports the result. A win sends code 10 and a loss sends
     * loseReason. Either way the stored ad is then reported with winnerPrice as given and
     * truncated to an int, so 12.9 becomes 12.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extraOffer) {
        super.receiveBidResult(win, winnerPrice, loseReason, extraOffer);
        if(win) {
            BidReporter.report(10);
            if (isExpressRender()) {
                // The ad field is chosen the same way load chose its request: ksFeedAd for express
                // type 1, and ksNativeAd for express type 2 and for self-render.
                if(type==1){
                    BidReporter.report(ksFeedAd,winnerPrice,(int) winnerPrice);
                }else if(type==2){
                    BidReporter.report(ksNativeAd,winnerPrice,(int) winnerPrice);
                }
            }else if(isNativeAd()){
                BidReporter.report(ksNativeAd,winnerPrice,(int) winnerPrice);
            }
        }else{
            // The loss branch reports the same ad field and price values as the win branch; only
            // the first report differs.
            BidReporter.report(loseReason);
            if (isExpressRender()) {
                if(type==1){
                    BidReporter.report(ksFeedAd,winnerPrice,(int) winnerPrice);
                }else if(type==2){
                    BidReporter.report(ksNativeAd,winnerPrice,(int) winnerPrice);
                }
            }else if(isNativeAd()){
                BidReporter.report(ksNativeAd,winnerPrice,(int) winnerPrice);
            }
        }

    }

}

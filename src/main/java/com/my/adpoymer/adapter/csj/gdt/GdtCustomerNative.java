/*
 * Plugs an ad network's native ads into a mediation SDK as a custom loader. load reads per-adapter
 * JSON and two slot extras, then on a pool thread requests template ads (type 1), unified data ads
 * wrapped as views (type 2), or self-rendered unified ads, chosen by isExpressRender and
 * isNativeAd. Each returned ad is wrapped, given a price under client bidding, optionally checked
 * for similarity, and the batch is reported through callLoadSuccess or callLoadFail. The last
 * loaded ad object is kept in a field so that receiveBidResult can later report the auction
 * outcome for it; before a load those fields are null.
 */
package com.my.adpoymer.adapter.csj.gdt;

import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeAd;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BiddingReporter;
import com.my.adpoymer.util.DensityUtil;
import com.my.adpoymer.util.LogUtil;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GdtCustomerNative extends MediationCustomNativeLoader {
    /**
     * Chooses the template-mode API: 1 uses NativeExpressAD, 2 uses NativeUnifiedAD wrapped in
     * GdtNativeAdView, and any other value fails the load with 9003. It is overwritten from
     * customEntry when the adapter JSON is non-empty.
     */
    private int type = 1;//1,2
    private CustomEntry customEntry;
    private String serverInfo;
    private boolean isloaded = false;
    /**
     * Passed unchanged to each GdtNativeAdView in template type 2.
     */
    private int drawtype = 1;
    /**
     * Fallback eCPM, read from the JSON's pd value, used whenever the network reports a negative
     * eCPM.
     */
    private int defaultPrice = 0;
    /**
     * Holds the last template ad of the most recent batch, because the load loop overwrites it for
     * each ad; with three ads it ends up holding the third. receiveBidResult reports bidding on
     * this object.
     */
    private NativeExpressADView nativeExpressADView;
    /**
     * Written by both unified-ad branches with the same last-ad-wins rule, and read by
     * receiveBidResult for template type 2 and for self-render.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    /**
     * Taken from the slot extra key "config"; load stops with 9001 if it is null, so the listeners
     * can call it without a null check.
     */
    private SlotConfig mConfig;
    /**
     * Taken from the slot extra key "prices"; only the template branches append their bid prices
     * to its list.
     */
    private PriceEntry ttPriceEntry;
    /**
     * Always uses auto height; the width is full width unless the slot gives a positive accepted
     * image width, so 300 gives ADSize(300, AUTO_HEIGHT) and 0 keeps FULL_WIDTH.
     */
    private ADSize getAdSize(final AdSlot ttAdSlot) {
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        if (ttAdSlot.getImgAcceptedWidth() > 0) {
            adSize = new ADSize(ttAdSlot.getImgAcceptedWidth(), ADSize.AUTO_HEIGHT);
        }
        return adSize;
    }

    /**
     * Bidding type 1 makes every branch read each ad's eCPM and attach it as the bidding price.
     */
    public boolean isClientBidding() {
        return getBiddingType() == 1;
    }

    /**
     * Bidding type 2 makes every branch pass getAdm() to the network SDK constructor.
     */
    public boolean isServerBidding() {
        return getBiddingType() == 2;
    }

    /**
     * Validates the configuration synchronously and fails fast with 9001, then issues the network
     * request on the thread pool. Results come back only through the listeners' callLoadSuccess or
     * callLoadFail calls.
     */
    @Override
    public void load(Context context, AdSlot ttAdSlot, MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load gdt custom native ad-----"+mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            isloaded = false;
            // An empty JSON string skips parsing, so type, drawtype and defaultPrice keep their
            // current values, which are the field defaults on a first load.
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.fromJson(serverInfo, CustomEntry.class);
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                defaultPrice = customEntry.getPd();
            }
            // Without an extra object both fields keep whatever an earlier load left in them. The
            // casts below throw if the extras hold other types, which the catch turns into 9001.
            if (ttAdSlot.getMediationAdSlot().getExtraObject()!=null){
                mConfig= (SlotConfig) ttAdSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry= (PriceEntry) ttAdSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both values are required: the listeners need mConfig for the similarity check and
            // ttPriceEntry to collect prices.
            if (mConfig==null||ttPriceEntry==null)
            {
                callLoadFail(9001,"请求参数缺失");
                return;
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
            callLoadFail(9001,"请求参数缺失");
            return;
        }
        // The network SDK request and every later callback run off the calling thread; the
        // callbacks use the fields set above.
        ThreadUtils.runOnThreadPool(new Runnable() {
            @Override public void run() {
                if (isExpressRender()) {//express 模板
                    if (type==1){
                        NativeExpressAD.NativeExpressADListener nativeExpressADListener = new NativeExpressAD.NativeExpressADListener() {
                            // Maps each template view to its wrapper so that render, exposure,
                            // click and close callbacks reach the right wrapper; an entry is
                            // removed only when its ad is closed.
                            private Map<NativeExpressADView, GdtNativeExpressAd> mListenerMap = new HashMap<>();

                            @Override
                            public void onADLoaded(List<NativeExpressADView> list) {
                                List<MediationCustomNativeAd> mediationCustomNativeAds = new ArrayList<>();
                                for (NativeExpressADView ad : list) {
                                    GdtNativeExpressAd gdtNativeExpressAd = new GdtNativeExpressAd(ad, ttAdSlot);
                                    // The field is overwritten on every pass, leaving the last ad
                                    // of the batch for receiveBidResult.
                                    nativeExpressADView=ad;
                                    //获取  真正的竞价
                                    if (isClientBidding()) {
                                        // A negative eCPM is replaced by defaultPrice; for example
                                        // -1 with pd 50 becomes 50, while 0 or any positive value
                                        // is kept.
                                        double ecpm = ad.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = defaultPrice;
                                        }
                                        // The price goes into the shared PriceEntry list under the
                                        // tag "gdt", one entry per ad in the batch.
                                        ttPriceEntry.getPrices().add(new BidPrice(ecpm,"gdt"));
                                        LogUtil.log("gdtecpm:"+ecpm);
                                        gdtNativeExpressAd.setBiddingPrice(ecpm);
                                    }
                                    mListenerMap.put(ad, gdtNativeExpressAd);
                                    mediationCustomNativeAds.add(gdtNativeExpressAd);
                                }

                                // Only the last ad of the batch is checked; if it matches, the
                                // whole batch fails with 30006 and none of the wrappers built
                                // above is delivered.
                                if (mConfig.needsSimilarCheck())
                                {
                                    NativeExpressADView nativeExpressADView= list.get(list.size() - 1);
                                    if (DensityUtil.checkSimilar(context, mConfig.getSlotId(),"gdt",nativeExpressADView.getBoundData(),nativeExpressADView.getBoundData().getTitle(),nativeExpressADView.getBoundData().getDesc(),"",1))
                                    {
                                        callLoadFail(30006, "数据相似");
                                        return;
                                    }
                                }

                                callLoadSuccess(mediationCustomNativeAds);
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView adView) {
                                // Callbacks for views with no map entry, such as those already
                                // closed, are ignored.
                                GdtNativeExpressAd gdtNativeExpressAd = mListenerMap.get(adView);
                                if (gdtNativeExpressAd != null) {
                                    gdtNativeExpressAd.callRenderFail(adView, 30001, "render fail");
                                }
                            }

                            @Override public void onRenderSuccess(NativeExpressADView adView) {
                                GdtNativeExpressAd gdtNativeExpressAd = mListenerMap.get(adView);
                                if (gdtNativeExpressAd != null) {
                                    gdtNativeExpressAd.callRenderSuccess(-1, -2);
                                }
                            }

                            @Override
                            public void onADExposure(NativeExpressADView adView) {
                                GdtNativeExpressAd gdtNativeExpressAd = mListenerMap.get(adView);
                                if (gdtNativeExpressAd != null) {
                                    gdtNativeExpressAd.callAdShow();
                                }
                            }

                            @Override
                            public void onADClicked(NativeExpressADView adView) {
                                GdtNativeExpressAd gdtNativeExpressAd = mListenerMap.get(adView);
                                if (gdtNativeExpressAd != null) {
                                    gdtNativeExpressAd.callAdClick();
                                }
                            }


                            @Override
                            public void onADClosed(NativeExpressADView adView) {
                                // The wrapper is destroyed before its mapping is dropped, so later
                                // callbacks for the same view do nothing.
                                GdtNativeExpressAd gdtNativeExpressAd = mListenerMap.get(adView);
                                if (gdtNativeExpressAd != null) {
                                    gdtNativeExpressAd.onDestroy();
                                }
                                mListenerMap.remove(adView);
                            }

                            // A null error object is still reported as a failure, with code 30001.
                            @Override public void onNoAD(AdError adError) {
                                if (adError!=null){
                                    LogUtil.log("onNoAD errorCode fffffff= "+ adError.getErrorCode() +" errorMessage = " +adError.getErrorMsg());
                                    callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                                }
                                else {
                                    callLoadFail(30001, "数据为空");
                                }

                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView adView) {

                            }
                        };

                        // With server bidding the getAdm() value is passed to the constructor;
                        // otherwise the plain constructor is used. The ad size comes from
                        // getAdSize.
                        NativeExpressAD mAdManager = null;
                        if (isServerBidding())
                            mAdManager = new NativeExpressAD(context, getAdSize(ttAdSlot), mediationCustomServiceConfig.getADNNetworkSlotId(), nativeExpressADListener, getAdm());
                        else
                            mAdManager = new NativeExpressAD(context, getAdSize(ttAdSlot), mediationCustomServiceConfig.getADNNetworkSlotId(), nativeExpressADListener);
                        // Asks for as many ads as the slot requests.
                        mAdManager.loadAD(ttAdSlot.getAdCount());
                    }else if (type==2){
                        // Type 2 uses the unified API but delivers each ad as a GdtNativeAdView
                        // built with drawtype and mConfig.
                        NativeADUnifiedListener nativeAdListener = new NativeADUnifiedListener() {

                            @Override
                            public void onADLoaded(List<NativeUnifiedADData> list) {
                                List<MediationCustomNativeAd> mediationCustomNativeAds = new ArrayList<>();
                                for (NativeUnifiedADData ad : list) {
                                    GdtNativeAdView gdtNativeExpressAd = new GdtNativeAdView(context,ad,drawtype,mConfig);
                                    nativeUnifiedADData=ad;
                                    //获取  真正的竞价
                                    if (isClientBidding()) {
                                        double ecpm = ad.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = defaultPrice;
                                        }
                                        LogUtil.log("gdtzxrecpm--->:"+ecpm);
                                        // Stored under the tag "zxr", so prices in the shared list
                                        // show which template type produced them.
                                        ttPriceEntry.getPrices().add(new BidPrice(ecpm,"zxr"));
                                        gdtNativeExpressAd.setBiddingPrice(ecpm);
                                    }
                                    mediationCustomNativeAds.add(gdtNativeExpressAd);
                                }

                                if (mConfig.needsSimilarCheck())
                                {
                                    // Same last-ad rule as above, using title, description and
                                    // image URL with mode 2 and no bound data.
                                    NativeUnifiedADData nativeExpressADView= list.get(list.size() - 1);
                                    if (DensityUtil.checkSimilar(context, mConfig.getSlotId(),"zxr",null,nativeExpressADView.getTitle(),nativeExpressADView.getDesc(),nativeExpressADView.getImgUrl(),2))
                                    {
                                        callLoadFail(30006, "数据相似");
                                        return;
                                    }
                                }
                                callLoadSuccess(mediationCustomNativeAds);
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                if (adError!=null){
                                    LogUtil.log("onNoAD errorCodetttttt = "+ adError.getErrorCode() +" errorMessage = " +adError.getErrorMsg());
                                    callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                                }
                                else {
                                    callLoadFail(30001, "数据为空");
                                }

                            }
                        };

                        NativeUnifiedAD mAdManager = null;

                        if (isServerBidding())
                            mAdManager = new NativeUnifiedAD(context, mediationCustomServiceConfig.getADNNetworkSlotId(), nativeAdListener, getAdm());
                        else
                            mAdManager = new NativeUnifiedAD(context, mediationCustomServiceConfig.getADNNetworkSlotId(), nativeAdListener);
                        // Duration limits apply only when positive; 0 or a negative value leaves
                        // the network SDK's default in place. They are set before loadData so that
                        // the request uses them.
                        int maxDuration = GdtUtils.getGDTMaxVideoDuration(ttAdSlot);
                        int minDuration = GdtUtils.getGDTMinVideoDuration(ttAdSlot);
                        if(maxDuration > 0) {
                            mAdManager.setMaxVideoDuration(maxDuration);
                        }
                        if(minDuration > 0) {
                            mAdManager.setMinVideoDuration(minDuration);
                        }
                        mAdManager.loadData(ttAdSlot.getAdCount());
                    }else {
                        // Reached for any template type other than 1 or 2.
                        callLoadFail(9003, "context is not Activity");
                    }
                }else {
                    // The self-render path wraps each unified ad in GdtNativeAd instead of a view.
                    if (isNativeAd()){
                        LogUtil.log("自渲染");
                        NativeADUnifiedListener nativeADUnifiedListener=new NativeADUnifiedListener() {
                            @Override
                            public void onADLoaded(List<NativeUnifiedADData> list) {
                                List<MediationCustomNativeAd> mediationCustomNativeAds = new ArrayList<>();
                                for (NativeUnifiedADData ad : list) {
                                    nativeUnifiedADData=ad;

                                    MediationCustomNativeAd gdtNativeAd = new GdtNativeAd(context,ad,ttAdSlot);
                                    // Each ad gets its own map with the same three fixed key-value
                                    // pairs as media extra info.
                                    Map<String,Object> extra=new HashMap<>();
                                    extra.put("key1_自渲染","value1_自渲染");
                                    extra.put("key2_自渲染","value2_自渲染");
                                    extra.put("key3_自渲染","value3_自渲染");
                                    gdtNativeAd.setMediaExtraInfo(extra);
                                    // The price is set only on the wrapper here; nothing is added
                                    // to ttPriceEntry in this branch.
                                    if (isClientBidding()) {
                                        double ecpm = ad.getECPM();
                                        if (ecpm < 0) {
                                            ecpm = defaultPrice;
                                        }
                                        LogUtil.log("ecpm:"+ecpm);
                                        gdtNativeAd.setBiddingPrice(ecpm);
                                    }
                                    mediationCustomNativeAds.add(gdtNativeAd);
                                }
                                if (mConfig.needsSimilarCheck())
                                {
                                    NativeUnifiedADData nativeExpressADView= list.get(list.size() - 1);
                                    if (DensityUtil.checkSimilar(context, mConfig.getSlotId(),"zxr",null,nativeExpressADView.getTitle(),nativeExpressADView.getDesc(),nativeExpressADView.getImgUrl(),2))
                                    {
                                        callLoadFail(30006, "数据相似");
                                        return;
                                    }
                                }
                                callLoadSuccess(mediationCustomNativeAds);

                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                if (adError!=null){
                                    LogUtil.log("onNoAD errorCode = "+ adError.getErrorCode() +" errorMessage = " +adError.getErrorMsg());
                                    callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                                }
                                else {
                                    // A null error here uses 40000, unlike the 30001 used in
                                    // template mode.
                                    callLoadFail(40000, "no ad");
                                }

                            }
                        };
                        NativeUnifiedAD mAdManager = null;
                        if (isServerBidding())
                            mAdManager = new NativeUnifiedAD(context, mediationCustomServiceConfig.getADNNetworkSlotId(), nativeADUnifiedListener, getAdm());
                        else
                            mAdManager = new NativeUnifiedAD(context, mediationCustomServiceConfig.getADNNetworkSlotId(), nativeADUnifiedListener);
                        int maxDuration = GdtUtils.getGDTMaxVideoDuration(ttAdSlot);
                        int minDuration = GdtUtils.getGDTMinVideoDuration(ttAdSlot);
                        if(maxDuration > 0) {
                            mAdManager.setMaxVideoDuration(maxDuration);
                        }
                        if(minDuration > 0) {
                            mAdManager.setMinVideoDuration(minDuration);
                        }
                        // Always asks for one ad, whatever count the slot requests.
                        mAdManager.loadData(1);
                    }
                }
            }
        });
    }

    /**
     * After the base class handles the result, it reports the outcome code (0 on a win, loseReason
     * on a loss) and then reports winnerPrice against the stored ad object that matches the load
     * mode. When the mode has no stored object (not template and not native, or a template type
     * other than 1 or 2) it returns after the outcome report, without a bidding report.
     */
    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        IBidding adnData=null;
        if (isWin){
            BiddingReporter.reportResult(0);
            // Self-render uses nativeUnifiedADData, the same field that template type 2 uses.
            if (!isExpressRender())
            {
                if (!isNativeAd())
                {
                    return;
                }

                adnData=nativeUnifiedADData;

            }
            else {
                // Template type 1 stores ads in nativeExpressADView and type 2 in
                // nativeUnifiedADData, so the choice here mirrors load.
                if (type==1){
                    adnData=nativeExpressADView;
                }else if (type==2){
                    adnData=nativeUnifiedADData;
                }else return;
            }
            // winnerPrice is passed for both price arguments.
            BiddingReporter.reportBidding(adnData, winnerPrice, winnerPrice);
        } else {
            // The loss path makes the same object choice as the win path, differing only in the
            // outcome code it reports.
            BiddingReporter.reportResult(loseReason);
            if (!isExpressRender())
            {
                if (!isNativeAd())
                {
                    return;
                }

                adnData=nativeUnifiedADData;

            }
            else {
                if (type==1){
                    adnData=nativeExpressADView;
                }else if (type==2){
                    adnData=nativeUnifiedADData;
                }else return;
            }
            BiddingReporter.reportBidding(adnData, winnerPrice, winnerPrice);
        }
    }
}

/*
 * Adapts GDT banner ads to the mediation SDK in one of two modes, chosen by the adapter JSON's
 * type. Type 1 loads a UnifiedBannerView; type 2 loads a native unified ad and renders it into a
 * TTMyBannerAdImageView. load parses the mode and fallback values, takes the slot config and
 * shared price list from the slot's extra object, and runs the request on the thread pool, where
 * listeners map clicks, exposures and closes to banner events. Under client bidding, a loaded ad
 * adds its eCPM to the shared list and reports success with it. receiveBidResult later reports the
 * auction outcome through BiddingReporter against the object kept from loading.
 */
package com.my.adpoymer.adapter.csj.gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.mediation.MediationConstant;
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader;
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig;
import com.my.adpoymer.adapter.csj.CustomEntry;
import com.my.adpoymer.adapter.csj.ThreadUtils;
import com.my.adpoymer.adapter.csj.views.banners.TTMyBannerAdImageView;
import com.my.adpoymer.interfaces.BannerListener;
import com.my.adpoymer.json.JsonParser;
import com.my.adpoymer.model.AdModel.SlotConfig;
import com.my.adpoymer.model.BidPrice;
import com.my.adpoymer.model.PriceEntry;
import com.my.adpoymer.util.BiddingReporter;
import com.my.adpoymer.util.LogUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class GdtCustomerBanner extends MediationCustomBannerLoader {
    private UnifiedBannerView mUnifiedBannerView;
    /**
     * Kept only under client bidding in type 2, so receiveBidResult can report against it.
     */
    private NativeUnifiedADData nativeUnifiedADData;
    private TTMyBannerAdImageView ttMyBannerAdImageView;
    /**
     * Defaults to 1 when the adapter JSON is empty. A value other than 1 or 2 makes load fail with
     * 9003 and leaves isReadyCondition at not ready.
     */
    private int type = 1;
    private int drawtype = 2;
    /**
     * Fallback eCPM used when the SDK reports a negative one: getECPM() of -1 with pd 50 records
     * and reports 50.
     */
    private int pd = 0;
    private String serverInfo;
    private CustomEntry customEntry;
    private SlotConfig mConfig;
    private PriceEntry ttPriceEntry;

    @Override
    public View getAdView() {
        // Any type other than 2 returns the unified banner, which stays null unless a type 1 load
        // built it.
        if (type == 1) {
            return mUnifiedBannerView;
        } else if (type == 2) {
            return ttMyBannerAdImageView;
        } else {
            return mUnifiedBannerView;
        }
    }

    /**
     * Only bidding type 1 counts as client bidding; only then is an eCPM read, recorded and passed
     * with success.
     */
    public boolean isClientBidding() {
        return (getBiddingType() == 1);
    }

    @Override
    public MediationConstant.AdIsReadyStatus isReadyCondition() {
        if (type == 1) {
            // validity is checked on the thread pool, waiting at most 500 ms
            Future<MediationConstant.AdIsReadyStatus> mFuture = ThreadUtils.runOnThreadPool(new Callable<MediationConstant.AdIsReadyStatus>() {

                @Override
                public MediationConstant.AdIsReadyStatus call() {
                    if (mUnifiedBannerView != null && mUnifiedBannerView.isValid()) {
                        return MediationConstant.AdIsReadyStatus.AD_IS_READY;
                    } else {
                        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
                    }
                }
            });
            try {
                // A timeout or failure is logged, and a null status also falls through; both end
                // at NOT_READY below.
                MediationConstant.AdIsReadyStatus status = mFuture.get(500, TimeUnit.MILLISECONDS);
                if (status != null) {
                    return status;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        } else if (type == 2) {
            // Type 2 needs only the rendered view, which onADLoaded creates before reporting
            // success.
            if (ttMyBannerAdImageView != null) {
                return MediationConstant.AdIsReadyStatus.AD_IS_READY;
            } else {
                return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
            }
        }
        return MediationConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(Context context, AdSlot adSlot, final MediationCustomServiceConfig mediationCustomServiceConfig) {
        LogUtil.log("load gdt custom banner ad-----" + mediationCustomServiceConfig.getCustomAdapterJson());
        try {
            serverInfo = mediationCustomServiceConfig.getCustomAdapterJson();
            if (!"".equals(serverInfo)) {
                customEntry = JsonParser.parse(serverInfo, CustomEntry.class);
                // The JSON overrides all three defaults; with an empty string, type 1, drawtype 2
                // and pd 0 stay.
                type = customEntry.getType();
                drawtype = customEntry.getDrawtype();
                pd = customEntry.getPd();
            }
            if (adSlot.getMediationAdSlot().getExtraObject() != null) {
                mConfig = (SlotConfig) adSlot.getMediationAdSlot().getExtraObject().get("config");
                ttPriceEntry = (PriceEntry) adSlot.getMediationAdSlot().getExtraObject().get("prices");
            }
            // Both extras are needed later, for the position id and the bid list; a missing one or
            // any parse or cast exception fails with 9001.
            if (mConfig == null || ttPriceEntry == null) {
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
                    // With a non-Activity context no unified banner is built, and control falls
                    // through to the 9003 failure at the end.
                    if (context instanceof Activity) {
                        mUnifiedBannerView = new UnifiedBannerView((Activity) context, mediationCustomServiceConfig.getADNNetworkSlotId(), new UnifiedBannerADListener() {

                            @Override
                            public void onADClicked() {
                                callBannerAdClick();
                            }

                            @Override
                            public void onADClosed() {
                                callBannerAdClosed();
                            }

                            @Override
                            public void onADExposure() {
                                callBannerAdShow();
                            }

                            @Override
                            public void onADLeftApplication() {

                            }

                            @Override
                            public void onADReceive() {
                                if (isClientBidding()) {
                                    // The view whose listener this is supplies the price; a
                                    // negative value is replaced by pd.
                                    double ecpm = mUnifiedBannerView.getECPM();
                                    if (ecpm < 0) {
                                        ecpm = pd;
                                    }
                                    ttPriceEntry.getPrices().add(new BidPrice(ecpm, "gdt"));
                                    LogUtil.log("gdtecpm:" + ecpm);
                                    callLoadSuccess(ecpm);
                                } else {
                                    // Without client bidding, success carries no price and nothing
                                    // is added to the shared list.
                                    callLoadSuccess();
                                }
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                if (adError != null) {
                                    callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                                } else {
                                    callLoadFail(30001, "数据为空");
                                }
                            }
                        });
                        mUnifiedBannerView.setRefresh(0);
                        mUnifiedBannerView.loadAD();
                        // Returning keeps a started type 1 load from reaching the 9003 failure.
                        return;
                    }
                } else if (type == 2) {
                    NativeADUnifiedListener mNativeADUnifiedListener = new NativeADUnifiedListener() {

                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> list) {
                            // A null or empty list fails with 30001. Otherwise only the first ad
                            // is used, even when more were requested.
                            if (list != null && !list.isEmpty()) {
                                // This BannerListener's failure and ready callbacks are empty, so
                                // load success or failure is reported only from this method.
                                ttMyBannerAdImageView = new TTMyBannerAdImageView(context, mConfig, "zxr", list.get(0), new BannerListener() {

                                    @Override
                                    public void onAdFailed(String msg) {

                                    }

                                    @Override
                                    public void onAdReady(String source) {

                                    }

                                    @Override
                                    public void onAdClose(String source) {
                                        callBannerAdClosed();
                                    }

                                    @Override
                                    public void onAdDisplay(String source) {
                                        callBannerAdShow();
                                    }


                                    @Override
                                    public void onAdClick(String source) {
                                        callBannerAdClick();
                                    }
                                }, drawtype);
                                // Rendered before success is reported, so the view exists by the
                                // time getAdView or isReadyCondition sees success.
                                ttMyBannerAdImageView.render();
                                if (isClientBidding()) {
                                    double ecpm = list.get(0).getECPM();
                                    if (ecpm < 0) {
                                        ecpm = pd;
                                    }
                                    // Stored only in this branch, so without client bidding
                                    // receiveBidResult has no native data to report against.
                                    nativeUnifiedADData = list.get(0);
                                    ttPriceEntry.getPrices().add(new BidPrice(ecpm, "zxr"));
                                    LogUtil.log("gdtzxrecpm:" + ecpm);
                                    callLoadSuccess(ecpm);
                                } else {
                                    callLoadSuccess();
                                }
                            } else {
                                callLoadFail(30001, "数据为空");
                            }
                        }

                        @Override
                        public void onNoAD(AdError adError) {
                            if (adError != null) {
                                LogUtil.log("onNoAD errorCode = " + adError.getErrorCode() + " errorMessage = " + adError.getErrorMsg());
                                callLoadFail(adError.getErrorCode(), adError.getErrorMsg());
                            } else {
                                callLoadFail(30001, "数据为空");
                            }
                        }
                    };
                    NativeUnifiedAD mADManager = new NativeUnifiedAD(context, mediationCustomServiceConfig.getADNNetworkSlotId(), mNativeADUnifiedListener);
                    // Duration limits from the slot are applied only when positive; 0 or less
                    // leaves them unset.
                    int videoDuration = GdtUtils.getGDTMaxVideoDuration(adSlot);
                    int minVideoDuration = GdtUtils.getGDTMinVideoDuration(adSlot);
                    if (videoDuration > 0) {
                        mADManager.setMaxVideoDuration(videoDuration);
                    }
                    if (minVideoDuration > 0) {
                        mADManager.setMinVideoDuration(minVideoDuration);
                    }
                    // Requests adSlot.getAdCount() ads, though onADLoaded uses only the first.
                    mADManager.loadData(adSlot.getAdCount());
                    return;
                }
                // Reached for type 1 with a non-Activity context and for any type other than 1 or
                // 2.
                callLoadFail(9003, "context is not Activity");
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroys the banner on the UI thread and nulls it. Afterwards isReadyCondition reports
        // not ready and receiveBidResult skips the type 1 bid report.
        ThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (mUnifiedBannerView != null) {
                    mUnifiedBannerView.destroy();
                    mUnifiedBannerView = null;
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
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, @Nullable Map<String, Object> extraOffers) {
        // 0 reports a win, 1 a loss
        if (win) {
            BiddingReporter.reportResult(0);
        } else {
            BiddingReporter.reportResult(1);
        }
        // Each mode reports only against the object it loaded, with winnerPrice passed for both
        // prices. If that object is null, no bid is reported, though the win or loss result above
        // still is.
        if (mUnifiedBannerView != null && type == 1) {
            BiddingReporter.reportBid(mUnifiedBannerView, winnerPrice, winnerPrice);
        } else if (nativeUnifiedADData != null && type == 2) {
            BiddingReporter.reportBid(nativeUnifiedADData, winnerPrice, winnerPrice);
        }
    }
}

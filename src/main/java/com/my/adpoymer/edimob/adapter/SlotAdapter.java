package com.my.adpoymer.edimob.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.adpoymer.edimob.interfaces.MyBannerListener;
import com.my.adpoymer.edimob.interfaces.MyInsertListener;
import com.my.adpoymer.edimob.interfaces.MyNativeListener;
import com.my.adpoymer.edimob.interfaces.MySplashListener;
import com.my.adpoymer.edimob.manager.MyBannerManager;
import com.my.adpoymer.edimob.manager.MyInsertManager;
import com.my.adpoymer.edimob.manager.MyNativeManger;
import com.my.adpoymer.edimob.manager.MySplashManager;
import com.my.adpoymer.edimob.manager.MyVideoManger;
import com.my.adpoymer.edimob.model.MobNativeADInfo;
import com.my.adpoymer.edimob.view.MobAdView;
import com.my.adpoymer.edimob.view.MobApi.MobSplashChangeView;

import java.util.List;

/**
 * Own-ADX splash ("_open"), interstitial ("_insert") and banner ("_banner") ads. The splash is a
 * splash template shown into a container; the interstitial and the banner are native templates,
 * the interstitial in a dialog over the activity.
 */
public class SlotAdapter extends AdAdapter {
    private final Object listener;
    private final ViewGroup container;
    private final MyInsertManager insertManager;
    private final MyBannerManager bannerManager;
    private final MySplashManager splashManager;
    private final int fetchAdOnly;
    private final int width;
    private final int height;
    private MobSplashChangeView splashView;
    private MobAdView adView;
    private Dialog dialog;

    public SlotAdapter(Context context, String channelId, String appId, String slotId, String configUid,
                       int width, int height, String suffix, Object listener, ViewGroup container,
                       MyInsertManager insertManager, MyVideoManger videoManager, MyBannerManager bannerManager,
                       MySplashManager splashManager, MyNativeManger nativeManager, Object extra, int fetchAdOnly) {
        super(context, suffix);
        this.listener = listener;
        this.container = container;
        this.insertManager = insertManager;
        this.bannerManager = bannerManager;
        this.splashManager = splashManager;
        this.fetchAdOnly = fetchAdOnly;
        this.width = width;
        this.height = height;
        request(channelId, appId, slotId, configUid, width, height);
    }

    @Override
    protected void onBid() {
        switch (suffix) {
            case "_open": {
                MySplashListener l = (MySplashListener) listener;
                splashView = new MobSplashChangeView(bid.getAdmObject().getDrawtype(), context, container,
                        nativeAd, bid, bid.getOptimizeObject(), l);
                splashManager.adapter = this;
                l.onAdReceived("my");
                if (fetchAdOnly == 0 && container != null) {
                    splashView.loadBitmap(container);
                }
                break;
            }
            case "_insert": {
                final MyInsertListener l = (MyInsertListener) listener;
                adView = new MobAdView(context, nativeAd, bid, bid.getOptimizeObject(), new Events() {
                    @Override
                    public void onADClosed(View view) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        l.onAdDismiss("my");
                    }

                    @Override
                    public void onAdClick() {
                        l.onAdClick("my");
                    }

                    @Override
                    public void onAdDisplay() {
                        l.onAdDisplay("my");
                    }
                }, toDp(width), toDp(height));
                adView.render();
                insertManager.adapter = this;
                l.onAdReceived("my");
                l.onRenderSuccess();
                break;
            }
            case "_banner": {
                final MyBannerListener l = (MyBannerListener) listener;
                adView = new MobAdView(context, nativeAd, bid, bid.getOptimizeObject(), new Events() {
                    @Override
                    public void onADClosed(View view) {
                        ViewGroup parent = (ViewGroup) adView.getParent();
                        if (parent != null) {
                            parent.removeView(adView);
                        }
                        l.onAdClose("my");
                    }

                    @Override
                    public void onAdClick() {
                        l.onAdClick("my");
                    }

                    @Override
                    public void onAdDisplay() {
                        l.onAdDisplay("my");
                    }
                }, toDp(width), toDp(height));
                adView.render();
                bannerManager.adapter = this;
                l.onAdReady("my");
                break;
            }
            default:
                onFailed("unknown ad kind " + suffix);
        }
    }

    @Override
    protected void onFailed(String msg) {
        if (listener instanceof MySplashListener) {
            ((MySplashListener) listener).onAdFailed(msg);
        } else if (listener instanceof MyInsertListener) {
            ((MyInsertListener) listener).onAdFailed(msg);
        } else if (listener instanceof MyBannerListener) {
            ((MyBannerListener) listener).onAdFailed(msg);
        }
    }

    @Override
    public void showSplash(ViewGroup viewGroup) {
        if (splashView != null) {
            splashView.loadBitmap(viewGroup);
        }
    }

    /** The interstitial in a dialog over the activity the ad was loaded with. */
    @Override
    public void showAd() {
        if (adView == null || dialog != null) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setContentView(adView);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public View getBannerView() {
        return "_banner".equals(suffix) ? adView : null;
    }

    /** Puts the banner into the group (moving it there if it is elsewhere). */
    @Override
    public void showBanner(ViewGroup viewGroup) {
        if (adView == null || adView.getParent() == viewGroup) {
            return;
        }
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        viewGroup.addView(adView);
    }

    @Override
    public void destroy() {
        if (dialog != null) {
            dialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /** A native template's events, mapped to the interstitial's or the banner's listener. */
    private abstract static class Events implements MyNativeListener {
        @Override
        public void OnAdViewReceived(List<MobAdView> adViews) {
        }

        @Override
        public void onAdFailed(String msg) {
        }

        @Override
        public void onAdReceived(List<MobNativeADInfo> ads) {
        }
    }
}

package com.my.adpoymer

import android.app.Activity
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.my.adpoymer.AdHost.await
import com.my.adpoymer.AdHost.config
import com.my.adpoymer.AdHost.create
import com.my.adpoymer.AdHost.findText
import com.my.adpoymer.AdHost.service
import com.my.adpoymer.AdHost.slot
import com.my.adpoymer.AdHost.tap
import com.my.adpoymer.model.PriceEntry
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The mediation host's part for the own ADX adapters (mvn test -Dtest=AdMediationExample): each
 * adapter is created by its class name, initialised, loaded with the "config" and "prices"
 * extras, checked for readiness, shown, sent its bid result, and every callback it reported is
 * printed.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdMediationExample {

    private fun print(loader: MediationCustomAdBaseLoader) {
        println("   reported:")
        loader.reported.forEach { println("     $it") }
    }

    private fun loaded(loader: MediationCustomAdBaseLoader) =
        loader.reported.any { it.startsWith("callLoadSuccess") || it.startsWith("callLoadFail") }

    @Test
    fun runTheAdxAdapters() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val page = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val splashBox = FrameLayout(activity)
        val bannerBox = FrameLayout(activity)
        val feedBox = FrameLayout(activity)
        page.addView(bannerBox, LinearLayout.LayoutParams(-1, -2))
        page.addView(feedBox, LinearLayout.LayoutParams(-1, -2))
        page.addView(splashBox, LinearLayout.LayoutParams(-1, -1))
        activity.setContentView(page)
        val prices = PriceEntry()

        val init = create<MediationCustomInitLoader>("AdxCustomerInit")
        init.initializeADN(activity, MediationCustomInitConfig("adx-app"), emptyMap())
        await("init") { init.isInit }
        println("== AdxCustomerInit ${init.networkSdkVersion}: isInit=${init.isInit}")

        println("== AdxCustomSplashLoader")
        val splash = create<MediationCustomSplashLoader>("AdxCustomSplashLoader")
        splash.load(activity, slot(config("splash-uid"), prices), service("10001"))
        await("splash load") { loaded(splash) }
        println("   ready: ${splash.isReadyCondition()}")
        splash.showAd(splashBox)
        await("splash show") { "callSplashAdShow()" in splash.reported }
        tap(splashBox.getChildAt(0))
        await("splash close") { "callSplashAdDismiss()" in splash.reported }
        splash.receiveBidResult(true, 120.0, 0, null)
        print(splash)
        splashBox.removeAllViews()

        println("== AdxCustomIntersitialLoader")
        val insert = create<MediationCustomInterstitialLoader>("AdxCustomIntersitialLoader")
        insert.load(activity, slot(config("insert-uid"), prices), service("10002"))
        await("interstitial load") { loaded(insert) }
        println("   ready: ${insert.isReadyCondition()}")
        insert.showAd(activity)
        await("interstitial show") { "callInterstitialShow()" in insert.reported }
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById<android.view.View>(R.id.rel_three).parent.parent as android.view.View)
        tap(dialog.findViewById(R.id.icon_close))
        await("interstitial close") { "callInterstitialClosed()" in insert.reported }
        insert.receiveBidResult(false, 150.0, 1, null)
        print(insert)

        println("== AdxCustomRewardLoader")
        val reward = create<MediationCustomRewardVideoLoader>("AdxCustomRewardLoader")
        reward.load(activity, slot(config("reward-uid"), prices), service("10003"))
        await("reward load") { loaded(reward) }
        println("   ready: ${reward.isReadyCondition()}")
        reward.showAd(activity)
        await("reward verify") { reward.reported.any { it.startsWith("callRewardVideoRewardVerify") } }
        tap(findText(ShadowDialog.getLatestDialog().window!!.decorView, "关闭")!!)
        await("reward close") { "callRewardVideoAdClosed()" in reward.reported }
        reward.receiveBidResult(true, 200.0, 0, null)
        print(reward)

        println("== AdxCustomerBanner")
        val banner = create<MediationCustomBannerLoader>("AdxCustomerBanner")
        banner.load(activity, slot(config("banner-uid"), prices, bannerBox), service("10004"))
        await("banner load") { loaded(banner) }
        println("   ready: ${banner.isReadyCondition()}")
        val bannerView = banner.adView
        println("   banner view in the banner layout: ${bannerView?.parent === bannerBox}")
        await("banner show") { "callBannerAdShow()" in banner.reported }
        tap(bannerView)
        await("banner click") { "callBannerAdClick()" in banner.reported }
        banner.receiveBidResult(true, 80.0, 0, null)
        print(banner)

        println("== AdxCustomFeedLoader")
        val feed = create<MediationCustomNativeLoader>("AdxCustomFeedLoader")
        feed.load(activity, slot(config("native-uid"), prices), service("10005"))
        await("native load") { loaded(feed) }
        val ad = feed.nativeAds.first()
        ad.render()
        feedBox.addView(ad.expressView)
        await("native show") { "callAdShow()" in ad.reported }
        tap(ad.expressView)
        await("native click") { "callAdClick()" in ad.reported }
        feed.receiveBidResult(false, 90.0, 2, null)
        print(feed)
        println("   native ad (express=${ad.isExpressAd}, price=${ad.biddingPrice}):")
        ad.reported.forEach { println("     $it") }

        println("== AdxCustomSplashLoader without the extras")
        val noExtras = create<MediationCustomSplashLoader>("AdxCustomSplashLoader")
        noExtras.load(activity, slot(null, null), service("10006"))
        print(noExtras)

        println("== price table")
        prices.prices.forEach { println("   ${it.source}: ${it.price}") }
        println("== ADX trackers fired")
        com.my.adpoymer.edimob.net.AdxServer.getInstance().tracked.forEach { println("   $it") }
    }
}

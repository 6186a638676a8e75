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
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.my.adpoymer.AdHost.await
import com.my.adpoymer.AdHost.config
import com.my.adpoymer.AdHost.create
import com.my.adpoymer.AdHost.findText
import com.my.adpoymer.AdHost.initAdx
import com.my.adpoymer.AdHost.network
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
 * printed; then each GDT, Kuaishou and JD adapter by class name, in the formats it offers, and
 * the same for each qumeng and vivo adapter.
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

        val init = initAdx(activity)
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

    /** A network slot's adapter JSON, as the console writes it. */
    private fun json(app: String, type: Int, drawtype: Int) = "{\"appid\":\"$app\",\"type\":$type,\"drawtype\":$drawtype,\"pd\":100}"

    /** Loads one adapter by class name, shows what it loaded, sends its bid result and prints it all. */
    private fun drive(activity: Activity, box: FrameLayout, name: String, json: String, slotId: String, prices: PriceEntry, win: Boolean) {
        println("== $name $json")
        val loader = network<MediationCustomAdBaseLoader>(name)
        loader.load(activity, slot(config("space-$slotId"), prices), MediationCustomServiceConfig(json, slotId))
        await("$name load") { loaded(loader) }
        if (loader.reported.first().startsWith("callLoadSuccess")) {
            println("   ready: ${loader.isReadyCondition()}")
            box.removeAllViews()
            when (loader) {
                is MediationCustomSplashLoader -> {
                    loader.showAd(box)
                    await("$name show") { "callSplashAdShow()" in loader.reported }
                }
                is MediationCustomInterstitialLoader -> {
                    loader.showAd(activity)
                    await("$name show") { "callInterstitialShow()" in loader.reported }
                    ShadowDialog.getLatestDialog()?.dismiss()
                }
                is MediationCustomRewardVideoLoader -> {
                    loader.showAd(activity)
                    await("$name verify") { loader.reported.any { it.startsWith("callRewardVideoRewardVerify") } }
                    ShadowDialog.getLatestDialog()?.dismiss()
                }
                is MediationCustomBannerLoader -> {
                    await("$name view") { loader.adView != null }
                    box.addView(loader.adView)
                    await("$name show") { "callBannerAdShow()" in loader.reported }
                }
                is MediationCustomNativeLoader -> {
                    val ad = loader.nativeAds.first()
                    ad.render()
                    await("$name render") { ad.expressView != null }
                    box.addView(ad.expressView)
                    await("$name show") { "callAdShow()" in ad.reported }
                    println("   native ad (express=${ad.isExpressAd}, price=${ad.biddingPrice}): ${ad.reported}")
                }
            }
            loader.receiveBidResult(win, 500.0, if (win) 0 else 2, null)
        }
        print(loader)
    }

    @Test
    fun runTheGdtKsAndJdAdapters() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val box = FrameLayout(activity)
        activity.setContentView(box)
        val prices = PriceEntry()
        initAdx(activity)
        val jdInit = network<MediationCustomInitLoader>("jd.JDCustomerConfig")
        jdInit.initializeADN(activity, MediationCustomInitConfig("jd-app"), emptyMap())
        await("jd init") { jdInit.isInit }
        println("== JDCustomerConfig ${jdInit.networkSdkVersion}: isInit=${jdInit.isInit}")

        val runs = listOf(
            Triple("gdt.GdtCustomerSplash", json("gdt-app", 1, 0), "3011"),
            Triple("gdt.GdtCustomerSplash", json("gdt-app", 2, 15), "3012"),
            Triple("gdt.GdtCustomerInterstitial", json("gdt-app", 1, 0), "3013"),
            Triple("gdt.GdtCustomerInterstitial", json("gdt-app", 2, 2), "3014"),
            Triple("gdt.GdtCustomerBanner", json("gdt-app", 1, 0), "3015"),
            Triple("gdt.GdtCustomerBanner", json("gdt-app", 2, 2), "3016"),
            Triple("gdt.GdtCustomerNative", json("gdt-app", 1, 0), "3017"),
            Triple("gdt.GdtCustomerNative", json("gdt-app", 2, 1), "3018"),
            Triple("ks.KsCustomSplashLoader", json("ks-app", 1, 0), "4011"),
            Triple("ks.KsCustomSplashLoader", json("ks-app", 2, 14), "4012"),
            Triple("ks.KsCustomInterstitialLoader", json("ks-app", 1, 0), "4013"),
            Triple("ks.KsCustomRewardLoader", json("ks-app", 1, 0), "4014"),
            Triple("ks.KsCustomerBanner", json("ks-app", 1, 1), "4015"),
            Triple("ks.KsCustomFeedLoader", json("ks-app", 1, 0), "4016"),
            Triple("ks.KsCustomFeedLoader", json("ks-app", 2, 3), "4017"),
            Triple("jd.JDCustomerSplash", json("jd-app", 1, 0), "5011"),
            Triple("jd.JDCustomerSplash", json("jd-app", 2, 0), "5012"),
            Triple("jd.JDCustomerNative", json("jd-app", 1, 0), "5013"),
            Triple("jd.JDCustomerNative", json("jd-app", 2, 1), "5014"),
        )
        runs.forEachIndexed { i, (name, json, slotId) -> drive(activity, box, name, json, slotId, prices, i % 2 == 0) }

        println("== price table")
        prices.prices.forEach { println("   ${it.source}: ${it.price}") }
        println("== bid notices the GDT stand-in got")
        com.qq.e.comm.pi.IBidding.NOTICES.forEach { println("   $it") }
        println("== bid notices the KS stand-in got")
        com.kwad.sdk.api.BaseKSAd.NOTICES.forEach { println("   $it") }
    }

    @Test
    fun runTheQumengAndVivoAdapters() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val box = FrameLayout(activity)
        activity.setContentView(box)
        val prices = PriceEntry()
        initAdx(activity)
        for (name in listOf("qumeng.QMCustomerInit", "vivo.VivoCustomInit")) {
            val init = network<MediationCustomInitLoader>(name)
            init.initializeADN(activity, MediationCustomInitConfig("app"), emptyMap())
            await("$name init") { init.isInit }
            println("== $name ${init.networkSdkVersion}: isInit=${init.isInit}")
        }

        val runs = listOf(
            Triple("qumeng.QMCustomSplash", json("qm-app", 1, 0), "6011"),
            Triple("qumeng.QMCustomSplash", json("qm-app", 2, 15), "6012"),
            Triple("qumeng.QMCustomIntersitialLoader", json("qm-app", 1, 0), "6013"),
            Triple("qumeng.QMCustomIntersitialLoader", json("qm-app", 2, 2), "6014"),
            Triple("qumeng.QMCustomRewardLoader", json("qm-app", 1, 0), "6015"),
            Triple("qumeng.QMCustomerBanner", json("qm-app", 1, 2), "6016"),
            Triple("qumeng.QMCustomFeedLoader", json("qm-app", 1, 0), "6017"),
            Triple("qumeng.QMCustomFeedLoader", json("qm-app", 2, 5), "6018"),
            Triple("vivo.VivoCustomSplashLoader", json("vivo-app", 1, 0), "7011"),
            Triple("vivo.VivoCustomSplashLoader", json("vivo-app", 2, 14), "7012"),
            Triple("vivo.VivoCustomerInterstitial", json("vivo-app", 1, 0), "7013"),
            Triple("vivo.VivoCustomRewardLoader", json("vivo-app", 1, 0), "7014"),
            Triple("vivo.VivoCustomerBanner", json("vivo-app", 1, 0), "7015"),
            Triple("vivo.VivoCustomerBanner", json("vivo-app", 2, 2), "7016"),
            Triple("vivo.VivoCustomFeedLoader", json("vivo-app", 1, 0), "7017"),
            Triple("vivo.VivoCustomFeedLoader", json("vivo-app", 2, 3), "7018"),
        )
        runs.forEachIndexed { i, (name, json, slotId) -> drive(activity, box, name, json, slotId, prices, i % 2 == 0) }

        println("== price table")
        prices.prices.forEach { println("   ${it.source}: ${it.price}") }
        println("== bid notices the qumeng stand-in got")
        com.qumeng.advlib.core.QmAds.NOTICES.forEach { println("   $it") }
        println("== bid notices the vivo stand-in got (SDK inits: ${com.vivo.mobilead.manager.VivoAdManager.INITS})")
        com.vivo.mobilead.unified.base.VivoAds.NOTICES.forEach { println("   $it") }
    }
}

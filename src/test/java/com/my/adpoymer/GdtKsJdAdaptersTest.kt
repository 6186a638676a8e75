package com.my.adpoymer

import android.app.Activity
import android.os.Looper
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomInitLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomInitConfig
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.kwad.sdk.api.BaseKSAd
import com.my.adpoymer.AdHost.await
import com.my.adpoymer.AdHost.config
import com.my.adpoymer.AdHost.initAdx
import com.my.adpoymer.AdHost.network
import com.my.adpoymer.AdHost.service
import com.my.adpoymer.AdHost.slot
import com.my.adpoymer.AdHost.tap
import com.my.adpoymer.adapter.csj.jd.JDCustomerSplash
import com.my.adpoymer.adapter.csj.views.TTJDOnePicSplashView
import com.my.adpoymer.config.AdConfig
import com.my.adpoymer.model.PriceEntry
import com.qq.e.comm.pi.IBidding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration

/** The GDT, Kuaishou and JD adapters as the mediation host drives them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class GdtKsJdAdaptersTest {
    private lateinit var activity: Activity
    private lateinit var box: FrameLayout
    private val prices = PriceEntry()

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        box = FrameLayout(activity)
        activity.setContentView(box)
        initAdx(activity)
    }

    private fun load(loader: MediationCustomAdBaseLoader, service: MediationCustomServiceConfig, code: String = "slot-$service") {
        loader.load(activity, slot(config(code).apply { setDedup(true, code) }, prices), service)
        await("load") { loader.reported.any { it.startsWith("callLoad") } }
    }

    @Test
    fun gdtSplashOwnViewShowsWithItsPriceTaggedGdtAndClosesOnTap() {
        val splash = network<MediationCustomSplashLoader>("gdt.GdtCustomerSplash")
        load(splash, service("gdt-app", 1, 0, 50, "30120"))
        assertEquals("callLoadSuccess(120.0)", splash.reported.first())
        assertEquals("gdt" to 120.0, prices.prices.single().let { it.source to it.price })
        assertEquals(AdIsReadyStatus.AD_IS_READY, splash.isReadyCondition())
        splash.showAd(box)
        await("shown") { "callSplashAdShow()" in splash.reported }
        tap(box.getChildAt(0))
        assertTrue("callSplashAdDismiss()" in splash.reported)
    }

    @Test
    fun gdtSplashTemplateByDrawtypeShowsTheSelfRenderAd() {
        val splash = network<MediationCustomSplashLoader>("gdt.GdtCustomerSplash")
        load(splash, service("gdt-app", 2, 14, 50, "30121"))
        assertEquals("zxr", prices.prices.single().source)
        splash.showAd(box)
        await("template shown") { "callSplashAdShow()" in splash.reported }
        assertTrue(box.findViewById<android.view.View>(R.id.my_img_pic) != null)
    }

    @Test
    fun gdtInterstitialBannerAndExpressFeedEachShow() {
        val insert = network<MediationCustomInterstitialLoader>("gdt.GdtCustomerInterstitial")
        load(insert, service("gdt-app", 1, 0, 0, "30130"))
        insert.showAd(activity)
        await("interstitial shown") { "callInterstitialShow()" in insert.reported }
        ShadowDialog.getLatestDialog().dismiss()
        await("closed") { "callInterstitialClosed()" in insert.reported }

        val banner = network<MediationCustomBannerLoader>("gdt.GdtCustomerBanner")
        load(banner, service("gdt-app", 1, 0, 0, "30131"))
        box.addView(banner.adView)
        await("banner shown") { "callBannerAdShow()" in banner.reported }

        val feed = network<MediationCustomNativeLoader>("gdt.GdtCustomerNative")
        load(feed, service("gdt-app", 1, 0, 0, "30132"))
        val ad = feed.nativeAds.single()
        ad.render()
        await("rendered") { "callRenderSuccess(-1.0, -2.0)" in ad.reported }
        box.addView(ad.expressView)
        await("feed shown") { "callAdShow()" in ad.reported }
    }

    @Test
    fun ksSplashInterstitialBannerAndFeedEachShow() {
        val splash = network<MediationCustomSplashLoader>("ks.KsCustomSplashLoader")
        load(splash, service("ks-app", 1, 0, 0, "40140"))
        assertEquals("kuaishou", prices.prices.last().source)
        splash.showAd(box)
        await("splash shown") { "callSplashAdShow()" in splash.reported }

        val insert = network<MediationCustomInterstitialLoader>("ks.KsCustomInterstitialLoader")
        load(insert, service("ks-app", 1, 0, 0, "40141"))
        insert.showAd(activity)
        await("interstitial shown") { "callInterstitialShow()" in insert.reported }

        val banner = network<MediationCustomBannerLoader>("ks.KsCustomerBanner")
        load(banner, service("ks-app", 1, 2, 0, "40142"))
        await("banner view") { banner.adView != null }
        box.addView(banner.adView)
        await("banner shown") { "callBannerAdShow()" in banner.reported }

        val feed = network<MediationCustomNativeLoader>("ks.KsCustomFeedLoader")
        load(feed, service("ks-app", 1, 0, 0, "40143"))
        val ad = feed.nativeAds.single()
        ad.render()
        assertTrue("callRenderSuccess(-1.0, -2.0)" in ad.reported)
        box.addView(ad.expressView)
        await("feed shown") { "callAdShow()" in ad.reported }
    }

    @Test
    fun ksRewardVerifiesWithTheSlotsRewardAndCloses() {
        val reward = network<MediationCustomRewardVideoLoader>("ks.KsCustomRewardLoader")
        load(reward, service("ks-app", 1, 0, 0, "40150"))
        assertEquals(AdIsReadyStatus.AD_IS_READY, reward.isReadyCondition())
        reward.showAd(activity)
        await("verified") { reward.reported.any { it.startsWith("callRewardVideoRewardVerify") } }
        val verify = reward.reported.first { it.startsWith("callRewardVideoRewardVerify") }
        assertTrue(verify, verify.contains("verify=true") && verify.contains("金币") && verify.contains("30"))
        ShadowDialog.getLatestDialog().dismiss()
        await("closed") { "callRewardVideoAdClosed()" in reward.reported }
    }

    @Test
    fun jdInitSplashAndExpressFeedShow() {
        val init = network<MediationCustomInitLoader>("jd.JDCustomerConfig")
        init.initializeADN(activity, MediationCustomInitConfig("jd-app"), emptyMap())
        await("jd init") { init.isInit }
        val splash = network<MediationCustomSplashLoader>("jd.JDCustomerSplash")
        load(splash, service("jd-app", 1, 0, 0, "50160"))
        assertEquals("jingdong" to 160.0, prices.prices.single().let { it.source to it.price })
        splash.showAd(box)
        await("splash shown") { "callSplashAdShow()" in splash.reported }

        val feed = network<MediationCustomNativeLoader>("jd.JDCustomerNative")
        load(feed, service("jd-app", 1, 0, 0, "50161"))
        val ad = feed.nativeAds.single()
        ad.render()
        box.addView(ad.expressView)
        await("feed shown") { "callAdShow()" in ad.reported }
    }

    @Test
    fun aJdSplashWhoseImageCannotLoadFailsInsteadOfClosingLater() {
        val splash = network<JDCustomerSplash>("jd.JDCustomerSplash")
        val ad = o.m.a.a.i2.a(o.m.a.a.b.e.c(o.m.a.a.b.e.c.a()))
        ad.b().add(o.m.a.a.b.a.a("JD", "JD ad", listOf("data:image/png;base64,AAAA"), 0))
        TTJDOnePicSplashView(activity, config("jd-broken"), "jingdongzxr", ad, false, splash.mTTBaseSplashListener).loadBitmap(box)
        await("failed") { splash.reported.isNotEmpty() }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdConfig.splashDelay))
        assertEquals(listOf("callLoadFail(20003, 8502)"), splash.reported)
        assertEquals(0, box.childCount)
    }

    @Test
    fun aNetworkWithoutAPriceBidsTheFloorPrice() {
        val gdt = network<MediationCustomSplashLoader>("gdt.GdtCustomerSplash")
        load(gdt, service("gdt-app", 1, 0, 300, "31000"))
        val ks = network<MediationCustomInterstitialLoader>("ks.KsCustomInterstitialLoader")
        load(ks, service("ks-app", 1, 0, 250, "41000"))
        assertEquals("callLoadSuccess(300.0)", gdt.reported.first())
        assertEquals("callLoadSuccess(250.0)", ks.reported.first())
        assertEquals(listOf("gdt" to 300.0, "kuaishou" to 250.0), prices.prices.map { it.source to it.price })
    }

    @Test
    fun aGdtSplashThatExpiresWithinASecondFailsWith40000() {
        val splash = network<MediationCustomSplashLoader>("gdt.GdtCustomerSplash")
        splash.load(activity, slot(config("expiring"), prices), service("gdt-app", 1, 0, 0, "30170"))
        // the ad arrives only when it is about to expire
        val deadline = System.currentTimeMillis() + 10_000
        while (shadowOf(Looper.getMainLooper()).isIdle && System.currentTimeMillis() < deadline) Thread.sleep(5)
        ShadowSystemClock.advanceBy(Duration.ofMillis(com.qq.e.ads.splash.SplashAD.VALIDITY_MS - 500))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("callLoadFail(40000, ad has expired)"), splash.reported)
        assertTrue(prices.prices.isEmpty())
    }

    @Test
    fun theSameCreativeAgainInTheSameAdSpaceIsRefusedWith30006() {
        val first = network<MediationCustomNativeLoader>("gdt.GdtCustomerNative")
        load(first, service("gdt-app", 1, 0, 0, "30180"), "space-1")
        val again = network<MediationCustomNativeLoader>("gdt.GdtCustomerNative")
        load(again, service("gdt-app", 1, 0, 0, "30180"), "space-1")
        val elsewhere = network<MediationCustomNativeLoader>("gdt.GdtCustomerNative")
        load(elsewhere, service("gdt-app", 1, 0, 0, "30180"), "space-2")
        assertEquals("callLoadSuccess(1 ads)", first.reported.first())
        assertEquals("callLoadFail(30006, 数据相似)", again.reported.first())
        assertEquals("callLoadSuccess(1 ads)", elsewhere.reported.first())
    }

    @Test
    fun winAndLossNoticesReachTheNetworksWithThePrice() {
        val gdt = network<MediationCustomSplashLoader>("gdt.GdtCustomerSplash")
        load(gdt, service("gdt-app", 1, 0, 0, "30190"))
        gdt.receiveBidResult(true, 190.0, 0, null)
        assertTrue(IBidding.NOTICES.last(), IBidding.NOTICES.last().startsWith("SplashAD win") && "expectCostPrice=190" in IBidding.NOTICES.last())
        gdt.receiveBidResult(false, 260.0, 1, null)
        assertTrue(IBidding.NOTICES.last(), "SplashAD loss" in IBidding.NOTICES.last() && "winPrice=260" in IBidding.NOTICES.last())

        val ks = network<MediationCustomRewardVideoLoader>("ks.KsCustomRewardLoader")
        load(ks, service("ks-app", 1, 0, 0, "40190"))
        ks.receiveBidResult(true, 210.0, 0, null)
        assertEquals("KsRewardVideoAd win bidEcpm=210 highestLoss=-1", BaseKSAd.NOTICES.last())
        ks.receiveBidResult(false, 300.0, 2, null)
        assertEquals("KsRewardVideoAd loss status=2 winEcpm=300", BaseKSAd.NOTICES.last())
    }
}

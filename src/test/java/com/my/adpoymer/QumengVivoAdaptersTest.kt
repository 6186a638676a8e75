package com.my.adpoymer

import android.app.Activity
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
import com.my.adpoymer.AdHost.await
import com.my.adpoymer.AdHost.config
import com.my.adpoymer.AdHost.initAdx
import com.my.adpoymer.AdHost.network
import com.my.adpoymer.AdHost.service
import com.my.adpoymer.AdHost.slot
import com.my.adpoymer.adapter.csj.views.feed.TTQMAdView
import com.my.adpoymer.adapter.csj.views.feed.TTVivoAdView
import com.my.adpoymer.model.PriceEntry
import com.my.adpoymer.util.PrefsUtil
import com.qumeng.advlib.core.QmAds
import com.vivo.mobilead.manager.VivoAdManager
import com.vivo.mobilead.unified.base.VivoAds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The qumeng and vivo adapters as the mediation host drives them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class QumengVivoAdaptersTest {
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

    private fun load(loader: MediationCustomAdBaseLoader, service: MediationCustomServiceConfig) {
        loader.load(activity, slot(config("space-${service.getADNNetworkSlotId()}"), prices), service)
        await("load") { loader.reported.any { it.startsWith("callLoad") } }
    }

    private fun showFeed(feed: MediationCustomNativeLoader) {
        val ad = feed.nativeAds.single()
        ad.render()
        box.removeAllViews()
        box.addView(ad.expressView)
        await("feed shown") { "callAdShow()" in ad.reported }
    }

    @Test
    fun qumengSplashOfBothTypesShows() {
        val init = network<MediationCustomInitLoader>("qumeng.QMCustomerInit")
        init.initializeADN(activity, MediationCustomInitConfig("qm-app"), emptyMap())
        await("qumeng init") { init.isInit }

        val own = network<MediationCustomSplashLoader>("qumeng.QMCustomSplash")
        load(own, service("qm-app", 1, 0, 50, "60110"))
        assertEquals("callLoadSuccess(110.0)", own.reported.first())
        own.showAd(box)
        await("splash shown") { "callSplashAdShow()" in own.reported }

        val template = network<MediationCustomSplashLoader>("qumeng.QMCustomSplash")
        load(template, service("qm-app", 2, 14, 50, "60111"))
        assertEquals(listOf("qumeng", "qumengzxr"), prices.prices.map { it.source })
        await("template") { template.isReadyCondition() == AdIsReadyStatus.AD_IS_READY }
        box.removeAllViews()
        template.showAd(box)
        await("template shown") { "callSplashAdShow()" in template.reported }
        assertTrue(box.findViewById<android.view.View>(R.id.my_img_pic) != null)
    }

    @Test
    fun qumengInterstitialBannerAndBothFeedsShow() {
        val insert = network<MediationCustomInterstitialLoader>("qumeng.QMCustomIntersitialLoader")
        load(insert, service("qm-app", 1, 0, 0, "60120"))
        insert.showAd(activity)
        await("interstitial shown") { "callInterstitialShow()" in insert.reported }
        ShadowDialog.getLatestDialog().dismiss()
        await("closed") { "callInterstitialClosed()" in insert.reported }

        val banner = network<MediationCustomBannerLoader>("qumeng.QMCustomerBanner")
        load(banner, service("qm-app", 1, 2, 0, "60121"))
        await("banner view") { banner.adView != null }
        box.addView(banner.adView)
        await("banner shown") { "callBannerAdShow()" in banner.reported }

        val express = network<MediationCustomNativeLoader>("qumeng.QMCustomFeedLoader")
        load(express, service("qm-app", 1, 0, 0, "60122"))
        showFeed(express)
        val template = network<MediationCustomNativeLoader>("qumeng.QMCustomFeedLoader")
        load(template, service("qm-app", 2, 1, 0, "60123"))
        showFeed(template)
        assertTrue(box.getChildAt(0) is TTQMAdView)
    }

    @Test
    fun qumengRewardVerifiesWithTheSlotsNameAndAmount() {
        val reward = network<MediationCustomRewardVideoLoader>("qumeng.QMCustomRewardLoader")
        load(reward, service("qm-app", 1, 0, 0, "60130"))
        reward.showAd(activity)
        await("verified") { reward.reported.any { it.startsWith("callRewardVideoRewardVerify") } }
        val verify = reward.reported.first { it.startsWith("callRewardVideoRewardVerify") }
        assertTrue(verify, verify.contains("verify=true") && verify.contains("金币") && verify.contains("30"))
    }

    @Test
    fun aQumengTypeTheCodeDoesNotKnowFailsWithItsCode() {
        val splash = network<MediationCustomSplashLoader>("qumeng.QMCustomSplash")
        load(splash, service("qm-app", 3, 0, 0, "60140"))
        val insert = network<MediationCustomInterstitialLoader>("qumeng.QMCustomIntersitialLoader")
        load(insert, service("qm-app", 3, 0, 0, "60141"))
        assertEquals(listOf("callLoadFail(30001, 数据为空)"), splash.reported)
        assertEquals(listOf("callLoadFail(9003, context is not Activity)"), insert.reported)
        assertTrue(prices.prices.isEmpty())
    }

    @Test
    fun vivoInitsItsSdkOnceAndRemembersIt() {
        val before = VivoAdManager.INITS.get()
        val init = network<MediationCustomInitLoader>("vivo.VivoCustomInit")
        init.initializeADN(activity, MediationCustomInitConfig("vivo-app"), emptyMap())
        await("vivo init") { init.isInit }
        assertEquals(before, VivoAdManager.INITS.get())
        val splash = network<MediationCustomSplashLoader>("vivo.VivoCustomSplashLoader")
        load(splash, service("vivo-app", 1, 0, 0, "70110"))
        val banner = network<MediationCustomBannerLoader>("vivo.VivoCustomerBanner")
        load(banner, service("vivo-app", 1, 0, 0, "70111"))
        assertEquals(before + 1, VivoAdManager.INITS.get())
        assertEquals("vivo-app", VivoAdManager.getInstance().config.mediaId)
        assertTrue(PrefsUtil.getBoolean(activity, "vivoinit", false))
    }

    @Test
    fun vivoSplashBannerInterstitialAndRewardShow() {
        val splash = network<MediationCustomSplashLoader>("vivo.VivoCustomSplashLoader")
        load(splash, service("vivo-app", 1, 0, 0, "70120"))
        assertEquals("callLoadSuccess(120.0)", splash.reported.first())
        splash.showAd(box)
        await("splash shown") { "callSplashAdShow()" in splash.reported }

        val template = network<MediationCustomSplashLoader>("vivo.VivoCustomSplashLoader")
        load(template, service("vivo-app", 2, 14, 0, "70121"))
        box.removeAllViews()
        template.showAd(box)
        await("template shown") { "callSplashAdShow()" in template.reported }

        val banner = network<MediationCustomBannerLoader>("vivo.VivoCustomerBanner")
        load(banner, service("vivo-app", 2, 2, 0, "70122"))
        await("banner view") { banner.adView != null }
        box.addView(banner.adView)
        await("banner shown") { "callBannerAdShow()" in banner.reported }

        val insert = network<MediationCustomInterstitialLoader>("vivo.VivoCustomerInterstitial")
        load(insert, service("vivo-app", 1, 0, 0, "70123"))
        insert.showAd(activity)
        await("interstitial shown") { "callInterstitialShow()" in insert.reported }

        val reward = network<MediationCustomRewardVideoLoader>("vivo.VivoCustomRewardLoader")
        load(reward, service("vivo-app", 1, 0, 0, "70124"))
        reward.showAd(activity)
        await("verified") { reward.reported.any { it.startsWith("callRewardVideoRewardVerify") } }
        assertEquals(listOf("vivo", "vivozxr", "vivozxr", "vivo", "vivo"), prices.prices.map { it.source })
    }

    @Test
    fun vivoExpressAndTemplateFeedsShow() {
        val express = network<MediationCustomNativeLoader>("vivo.VivoCustomFeedLoader")
        load(express, service("vivo-app", 1, 0, 0, "70130"))
        showFeed(express)
        val template = network<MediationCustomNativeLoader>("vivo.VivoCustomFeedLoader")
        load(template, service("vivo-app", 2, 2, 0, "70131"))
        showFeed(template)
        assertTrue(box.getChildAt(0) is TTVivoAdView)
        assertEquals(listOf("vivo" to 130.0, "vivozxr" to 131.0), prices.prices.map { it.source to it.price })
    }

    @Test
    fun winAndLossNoticesReachTheNetworksWithThePrice() {
        val qm = network<MediationCustomSplashLoader>("qumeng.QMCustomSplash")
        load(qm, service("qm-app", 1, 0, 0, "60190"))
        qm.receiveBidResult(true, 190.7, 0, null)
        assertEquals("qumeng 60190 win price=190", QmAds.NOTICES.last())
        qm.receiveBidResult(false, 260.0, 2, null)
        assertEquals("qumeng 60190 loss price=260 reason=101", QmAds.NOTICES.last())

        val vivo = network<MediationCustomInterstitialLoader>("vivo.VivoCustomerInterstitial")
        load(vivo, service("vivo-app", 1, 0, 0, "70190"))
        vivo.receiveBidResult(true, 210.0, 0, null)
        assertEquals("UnifiedVivoInterstitialAd 70190 win price=210", VivoAds.NOTICES.last())
        vivo.receiveBidResult(false, 300.0, 2, null)
        assertEquals("UnifiedVivoInterstitialAd 70190 loss reason=1 price=300", VivoAds.NOTICES.last())
    }
}

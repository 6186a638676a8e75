package com.my.adpoymer

import android.app.Activity
import android.view.View
import android.widget.FrameLayout
import com.bytedance.sdk.openadsdk.mediation.MediationConstant.AdIsReadyStatus
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.MediationCustomAdBaseLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.banner.MediationCustomBannerLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.interstitial.MediationCustomInterstitialLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.native_ad.MediationCustomNativeLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.reward.MediationCustomRewardVideoLoader
import com.bytedance.sdk.openadsdk.mediation.bridge.custom.splash.MediationCustomSplashLoader
import com.bytedance.sdk.openadsdk.mediation.custom.MediationCustomServiceConfig
import com.my.adpoymer.AdHost.await
import com.my.adpoymer.AdHost.config
import com.my.adpoymer.AdHost.create
import com.my.adpoymer.AdHost.findText
import com.my.adpoymer.AdHost.initAdx
import com.my.adpoymer.AdHost.service
import com.my.adpoymer.AdHost.slot
import com.my.adpoymer.AdHost.tap
import com.my.adpoymer.config.AdConfig
import com.my.adpoymer.edimob.interfaces.MyNativeListener
import com.my.adpoymer.edimob.manager.MobAdEntrance
import com.my.adpoymer.edimob.model.MobNativeADInfo
import com.my.adpoymer.edimob.model.NativeAd
import com.my.adpoymer.edimob.model.edimob.BidObject
import com.my.adpoymer.edimob.net.AdxServer
import com.my.adpoymer.edimob.util.AdCheckUtil
import com.my.adpoymer.edimob.view.MobAdView
import com.my.adpoymer.json.JsonParser
import com.my.adpoymer.model.PriceEntry
import com.my.adpoymer.provider.MyLoadLibrary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AdxAdaptersTest {
    private lateinit var activity: Activity
    private lateinit var box: FrameLayout
    private val prices = PriceEntry()

    @Before
    fun start() {
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        box = FrameLayout(activity)
        activity.setContentView(box)
        initAdx(activity)
        // the double-tap guard keeps its last tap across tests while each test's clock restarts
        AdCheckUtil.isFastClick()
    }

    private fun load(loader: MediationCustomAdBaseLoader, code: String, slotId: String, withBanner: Boolean = false): Double {
        loader.load(activity, slot(config(code), prices, if (withBanner) box else null), service(slotId))
        await("$code load") { loader.reported.any { it.startsWith("callLoad") } }
        val success = loader.reported.first()
        assertTrue(success, success.startsWith("callLoadSuccess("))
        return success.removePrefix("callLoadSuccess(").removeSuffix(")").toDoubleOrNull() ?: 0.0
    }

    private fun tracked(slotId: String, kind: String) = AdxServer.getInstance().tracked.count { it.startsWith("adx://82777536/$slotId/$kind") }

    @Test
    fun splashLoadsWithItsPriceTaggedMyThenShowsReportsAndCloses() {
        val splash = create<MediationCustomSplashLoader>("AdxCustomSplashLoader")
        val price = load(splash, "splash-uid", "20001")
        assertTrue(price > 0)
        assertEquals(price, prices.prices.single().price, 0.0)
        assertEquals("my", prices.prices.single().source)
        assertEquals(AdIsReadyStatus.AD_IS_READY, splash.isReadyCondition())

        splash.showAd(box)
        await("splash shown") { "callSplashAdShow()" in splash.reported }
        assertEquals(1, tracked("20001", "imp"))
        tap(box.getChildAt(0))
        assertTrue("callSplashAdClicked()" in splash.reported)
        assertEquals(1, tracked("20001", "clk?type=0"))
        await("splash closed by its timer") { "callSplashAdDismiss()" in splash.reported }
        assertEquals(1, tracked("20001", "close"))
    }

    @Test
    fun interstitialShowsOverTheActivityAndReportsItsClose() {
        val insert = create<MediationCustomInterstitialLoader>("AdxCustomIntersitialLoader")
        load(insert, "insert-uid", "20002")
        assertEquals(AdIsReadyStatus.AD_IS_READY, insert.isReadyCondition())
        insert.showAd(activity)
        await("interstitial shown") { "callInterstitialShow()" in insert.reported }
        val dialog = ShadowDialog.getLatestDialog()
        tap(dialog.findViewById(R.id.icon_close))
        assertTrue("callInterstitialClosed()" in insert.reported)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun rewardVerifiesWithTheSlotConfigsNameAndAmount() {
        val reward = create<MediationCustomRewardVideoLoader>("AdxCustomRewardLoader")
        load(reward, "reward-uid", "20003")
        assertTrue("callAdVideoCache()" in reward.reported)
        reward.showAd(activity)
        await("reward verified") { reward.reported.any { it.startsWith("callRewardVideoRewardVerify") } }
        assertTrue("callRewardVideoAdShow()" in reward.reported)
        assertTrue("callRewardVideoRewardVerify(verify=true, name=金币, amount=30.0)" in reward.reported)
        tap(findText(ShadowDialog.getLatestDialog().window!!.decorView, "关闭")!!)
        assertTrue("callRewardVideoAdClosed()" in reward.reported)
    }

    @Test
    fun bannerViewGoesIntoTheBannerLayoutAndReportsItsDisplay() {
        val banner = create<MediationCustomBannerLoader>("AdxCustomerBanner")
        load(banner, "banner-uid", "20004", withBanner = true)
        assertEquals(AdIsReadyStatus.AD_IS_READY, banner.isReadyCondition())
        val view = banner.adView
        assertSame(box, view.parent)
        await("banner shown") { "callBannerAdShow()" in banner.reported }
    }

    @Test
    fun nativeAdRendersItsExpressViewAndReportsShowAndClick() {
        val feed = create<MediationCustomNativeLoader>("AdxCustomFeedLoader")
        load(feed, "native-uid", "20005")
        val ad = feed.nativeAds.single()
        ad.render()
        assertTrue("callRenderSuccess(-1.0, -2.0)" in ad.reported)
        box.addView(ad.expressView)
        await("native shown") { "callAdShow()" in ad.reported }
        tap(ad.expressView)
        assertTrue("callAdClick()" in ad.reported)
        assertEquals(prices.prices.single().price, ad.biddingPrice, 0.0)
    }

    @Test
    fun loadWithoutTheConfigExtraOrWithBrokenAdapterJsonFailsWith9001() {
        val splash = create<MediationCustomSplashLoader>("AdxCustomSplashLoader")
        splash.load(activity, slot(null, prices), service("20006"))
        assertEquals(listOf("callLoadFail(9001, 请求参数缺失)"), splash.reported)
        val banner = create<MediationCustomBannerLoader>("AdxCustomerBanner")
        banner.load(activity, slot(config("banner-uid"), prices), service("20007"))
        assertEquals(listOf("callLoadFail(9001, 请求参数缺失)"), banner.reported)
        val feed = create<MediationCustomNativeLoader>("AdxCustomFeedLoader")
        feed.load(activity, slot(config("feed-uid"), prices), MediationCustomServiceConfig("{appid:", "20008"))
        assertEquals(listOf("callLoadFail(9001, 请求参数缺失)"), feed.reported)
    }

    /** The shake click stays armed only while the ad space has had fewer clicks than its frequency. */
    @Test
    fun frequencyRuleRefusesTheShakeClickPastItsCount() {
        val json = """{"spaceid":"freq-space","ecpm":5,"adm":{"drawtype":1,"adtype":1,"title":"t","desc":"d",
            "img":"","clk":["adx://f/clk"]},"optimize":{"fre":1,"dis":0,"shake":"15_100","closeBtnClick":true}}"""
        fun render(): MobAdView {
            val bid = JsonParser.parse(json, BidObject::class.java)
            val view = MobAdView(activity, NativeAd(bid), bid, bid.optimizeObject, Silent(), 320, 200)
            view.render()
            return view
        }
        val first = render()
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.frame_shake).visibility)
        box.addView(first)
        tap(first)
        val second = render()
        assertEquals(View.GONE, second.findViewById<View>(R.id.frame_shake).visibility)
    }

    @Test
    fun clickRuleTakesTheJavaFallbackWithoutTheNativeLibrary() {
        var result: Boolean? = null
        MyLoadLibrary.clickWithFallback(1) { result = it }
        assertEquals(-1, AdConfig.libraryState)
        assertEquals(false, result)
        assertNotNull(MobAdEntrance.getInstance().application)
    }

    private class Silent : MyNativeListener {
        override fun OnAdViewReceived(adViews: List<MobAdView>) {}
        override fun onADClosed(view: View) {}
        override fun onAdClick() {}
        override fun onAdDisplay() {}
        override fun onAdFailed(msg: String) {}
        override fun onAdReceived(ads: List<MobNativeADInfo>) {}
    }
}

package com.oblevel.browser.browser

import android.content.Context
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.browserOn
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.destination
import com.oblevel.browser.components.media.MediaService
import com.oblevel.browser.engineView
import com.oblevel.browser.idle
import com.oblevel.browser.openMenu
import com.oblevel.browser.searchFromHome
import com.oblevel.browser.shownUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @After
    fun closeWindows() = closeOpenWindows()

    @Test
    fun openingUrlFromHomeShowsItOnTheBrowserScreen() {
        val home = browserOn("example.com/page")

        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
        assertEquals("https://example.com/page", shadowOf(engineView(home).webView).lastLoadedUrl)
        assertEquals("https://example.com/page", shownUrl(home))
    }

    @Test
    fun searchTermsLoadTheEnginesResults() {
        val home = browserOn("kotlin flow")

        val expected = AppUtils.components(home).searchEngine().buildSearchUrl("kotlin flow")
        assertEquals(expected, shadowOf(engineView(home).webView).lastLoadedUrl)
    }

    @Test
    fun backOnAOnePageTabReturnsHomeAndMarksTheTabLeftThere() {
        val home = browserOn("example.com")
        val tabId = AppUtils.components(home).currentTabId

        home.onBackPressed()
        idle()

        assertEquals(R.id.homeFragment, home.navHost.navController.currentDestination!!.id)
        assertTrue(home.getSharedPreferences("exit", Context.MODE_PRIVATE).getBoolean(tabId + "tohome", false))
    }

    @Test
    fun homeButtonAndBackAfterASearchLandOnHome() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        searchFromHome(home, "https://www.example.com/")
        assertEquals(R.id.browserFragment, destination(home))
        home.findViewById<View>(R.id.bottomBar).findViewById<View>(R.id.home).performClick()
        idle()
        assertEquals(R.id.homeFragment, destination(home))

        searchFromHome(home, "kotlin")
        home.onBackPressed()
        idle()
        assertEquals(R.id.homeFragment, destination(home))
    }

    @Test
    fun forwardAtHomeReturnsToTheTabsPageOnceItWasLeftThere() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.goForward).performClick()
        idle()
        assertEquals(R.id.homeFragment, destination(home))

        HomeActivity.openUrlOrSearch(home, "example.com/page", false, BrowserDirection.FromHome, engineName = null)
        idle(4, 40)
        home.findViewById<View>(R.id.bottomBar).findViewById<View>(R.id.home).performClick()
        idle()
        home.findViewById<View>(R.id.goForward).performClick()
        idle()
        assertEquals(R.id.browserFragment, destination(home))
        assertEquals("https://example.com/page", shownUrl(home))
    }

    @Test
    fun backGoesBackInTheTabWhenItCan() {
        val home = browserOn("example.com")
        val session = AppUtils.components(home).sessionManager.h()!!
        session.setNavigationState(true, false)
        shadowOf(engineView(home).webView).setCanGoBack(true)

        home.onBackPressed()
        idle()

        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
    }

    @Test
    fun menuTogglesPrivateModeAndSharesThePage() {
        val home = browserOn("example.com")
        AppUtils.components(home).sessionManager.h()!!.setTitle("Example")

        openMenu(home).findViewById<View>(R.id.menu_private).performClick()
        idle()
        assertTrue(home.getSharedPreferences("browsingmode", Context.MODE_PRIVATE).getBoolean("isprivate", false))
        assertEquals(home.getString(R.string.private_mode_open), ShadowToast.getTextOfLatestToast())

        openMenu(home).findViewById<View>(R.id.menu_share).performClick()
        val share = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("Examplehttps://example.com", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun tabCounterCountsTheTabsOfTheCurrentMode() {
        val home = browserOn("example.com")
        val components = AppUtils.components(home)
        components.tabsUseCases.addTab("https://a.example/", false, true)
        components.tabsUseCases.addPrivateTab("https://b.example/", false, true)
        idle()

        val counter = home.findViewById<View>(R.id.bottomBar).findViewById<TextView>(R.id.counter_text)
        assertEquals("2", counter.text.toString())
    }

    @Test
    fun contextMenuOpensALinkInABackgroundTab() {
        val home = browserOn("example.com")
        val items = openLinkFromContextMenu(home, R.string.mozac_feature_contextmenu_open_link_in_new_tab_backstage)
        assertEquals(3, items.size)

        val sessionManager = AppUtils.components(home).sessionManager
        assertEquals(listOf("https://example.com", "https://link.example/"), sessionManager.i().map { it.r() })
        assertEquals("https://example.com", sessionManager.h()!!.r())
    }

    @Test
    fun backOnALinkOpenedInANewTabClosesItAndShowsThePageItCameFrom() {
        val home = browserOn("example.com")
        openLinkFromContextMenu(home, R.string.mozac_feature_contextmenu_open_link_in_new_tab)
        assertEquals("https://link.example/", shadowOf(engineView(home).webView).lastLoadedUrl)

        home.onBackPressed()
        idle()

        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
        assertEquals(listOf("https://example.com"), AppUtils.components(home).sessionManager.i().map { it.r() })
        assertEquals("https://example.com", shadowOf(engineView(home).webView).lastLoadedUrl)
    }

    @Test
    fun theToolbarShowsTheReceivedTitleUntilTheTabGoesToAnotherUrl() {
        val home = browserOn("example.com")
        val webView = engineView(home).webView
        shadowOf(webView).webChromeClient!!.onReceivedTitle(webView, "Example Domain")
        idle()
        assertEquals("Example Domain", shownUrl(home))

        shadowOf(webView).webViewClient.onPageStarted(webView, "https://example.org/", null)
        idle()
        assertEquals("https://example.org/", shownUrl(home))
    }

    @Test
    fun mediaServiceRunsWhileTheAppsStoreHasTabs() {
        val home = browserOn("example.com")
        val service = Robolectric.buildService(MediaService::class.java).create().get()
        idle()
        assertFalse(shadowOf(service).isStoppedBySelf)

        val sessionManager = AppUtils.components(home).sessionManager
        sessionManager.i().forEach { sessionManager.n(it, false) }
        idle()
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    /** Long-presses a link in the page and picks the context menu's entry [label]; returns the entries shown. */
    private fun openLinkFromContextMenu(home: HomeActivity, label: Int): List<String> {
        shadowOf(engineView(home).webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://link.example/"))
        assertTrue(engineView(home).longPress())
        idle()
        val menu = ShadowAlertDialog.getLatestAlertDialog()
        val items = shadowOf(menu).items.map { it.toString() }
        shadowOf(menu).clickOnItem(items.indexOf(home.getString(label)))
        idle()
        return items
    }
}

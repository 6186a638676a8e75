package com.oblevel.browser.tabtray

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.destination
import com.oblevel.browser.engineView
import com.oblevel.browser.idle
import com.oblevel.browser.searchFromHome
import kotlinx.coroutines.runBlocking
import lib.browser.app.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TabsTrayTest {
    @After
    fun closeWindows() = closeOpenWindows()

    /** The app's preferences live as long as the test JVM: no test leaves its stored mode to the next. */
    @After
    fun clearPreferences() {
        AppConfig.instance.preferences().edit().clear().commit()
    }

    @Test
    fun tabCounterOpensTheTrayWithTheModesTabs() {
        val home = homeWith("https://a.example/", "https://b.example/")
        AppUtils.components(home).tabsUseCases.addPrivateTab("https://p.example/", false)
        val tray = openTray(home)

        assertEquals(R.id.tabsTrayFragment, destination(home))
        assertEquals(listOf("首页", "https://a.example/", "https://b.example/"), titles(tray))

        tray.findViewById<View>(R.id.modeSwitch).performClick()
        idle()
        assertEquals(listOf("https://p.example/"), titles(tray))
    }

    @Test
    fun newTabOpensHomeUntilTheModeHasEight() {
        val home = homeWith(*Array(6) { "https://$it.example/" })
        openTray(home).findViewById<View>(R.id.newTab).performClick()
        idle()
        assertEquals(R.id.homeFragment, destination(home))
        assertEquals(8, sessions(home).size)
        assertEquals("", AppUtils.components(home).sessionManager.h()!!.r())

        openTray(home).findViewById<View>(R.id.newTab).performClick()
        idle()
        assertEquals(8, sessions(home).size)
        assertEquals(R.id.tabsTrayFragment, destination(home))
        assertEquals(home.getString(R.string.open_windows_too_much), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun selectingATabOpensItOnTheBrowserScreenAndTheBlankOneAtHome() {
        val home = homeWith("https://a.example/")
        row(openTray(home), 1).performClick()
        idle()
        assertEquals(R.id.browserFragment, destination(home))
        assertEquals("https://a.example/", AppUtils.components(home).sessionManager.h()!!.r())

        row(openTray(home), 0).performClick()
        idle()
        assertEquals(R.id.homeFragment, destination(home))
        assertEquals("", AppUtils.components(home).sessionManager.h()!!.r())
    }

    @Test
    fun closingTabsKeepsTheTrayUntilTheModeIsEmpty() {
        val home = homeWith("https://a.example/")
        val tray = openTray(home)
        row(tray, 1).findViewById<View>(R.id.mozac_browser_tabstray_close).performClick()
        idle()
        assertEquals(R.id.tabsTrayFragment, destination(home))
        assertEquals(listOf("首页"), titles(tray))

        row(tray, 0).findViewById<View>(R.id.mozac_browser_tabstray_close).performClick()
        idle()
        assertEquals(R.id.homeFragment, destination(home))
        assertEquals(listOf(""), sessions(home).map { it.r() })
    }

    @Test
    fun closeAllLeavesOneBlankTabOfTheModeAtHome() {
        val home = homeWith("https://a.example/", "https://b.example/")
        AppUtils.components(home).tabsUseCases.addPrivateTab("https://p.example/", false)
        openTray(home).findViewById<View>(R.id.closeAllTab).performClick()
        idle()

        assertEquals(R.id.homeFragment, destination(home))
        assertEquals(listOf("https://p.example/" to true, "" to false), sessions(home).map { it.r() to it.o })
    }

    @Test
    fun aPrivateTabsPageOpensInPrivateModeOutOfHistoryAndTheTraySwitchesModesBackAndForth() {
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        AppUtils.components(controller.get()).tabsUseCases.addTab("https://a.example/", false)
        AppUtils.components(controller.get()).tabsUseCases.addPrivateTab("", false)
        switchModeAndTap(controller.get(), 0)

        val home = controller.get()
        searchFromHome(home, "https://p.example/")
        assertEquals(R.id.browserFragment, destination(home))
        assertTrue(controller.get() === home && home.browsingModeManager.mode.isPrivate)
        val tab = AppUtils.components(home).sessionManager.h()!!
        assertEquals("https://p.example/" to true, tab.r() to tab.o)
        assertEquals("1", home.findViewById<View>(R.id.bottomBar).findViewById<TextView>(R.id.counter_text).text.toString())
        val webView = engineView(home).webView
        shadowOf(webView).webViewClient.onPageFinished(webView, "https://p.example/")
        idle(4, 40)
        assertTrue(runBlocking { AppUtils.components(home).historyStorage.a() }.isEmpty())

        switchModeAndTap(home, 1)
        assertTrue(!controller.get().browsingModeManager.mode.isPrivate)
        assertEquals("https://a.example/", AppUtils.components(home).sessionManager.h()!!.r())
        switchModeAndTap(controller.get(), 0)
        assertTrue(controller.get().browsingModeManager.mode.isPrivate)
        assertEquals(R.id.browserFragment, destination(controller.get()))
    }

    /** Opens the tray, shows the other mode's tabs and taps the one at [position]. */
    private fun switchModeAndTap(home: HomeActivity, position: Int) {
        val tray = openTray(home)
        tray.findViewById<View>(R.id.modeSwitch).performClick()
        idle()
        row(tray, position).performClick()
        idle(3, 50)
    }

    private fun homeWith(vararg urls: String): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        urls.forEach { AppUtils.components(home).tabsUseCases.addTab(it, false) }
        idle()
        return home
    }

    private fun openTray(home: HomeActivity): View {
        home.findViewById<View>(R.id.tabCounter).performClick()
        idle()
        return home.navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
    }

    private fun titles(tray: View): List<String> {
        val list = tray.findViewById<RecyclerView>(R.id.tabsTray)
        return (0 until list.childCount).map {
            list.getChildAt(it).findViewById<TextView>(R.id.mozac_browser_tabstray_title).text.toString()
        }
    }

    private fun row(tray: View, position: Int): View =
        tray.findViewById<RecyclerView>(R.id.tabsTray).getChildAt(position).also { assertTrue(it.isShown) }

    private fun sessions(home: HomeActivity) = AppUtils.components(home).sessionManager.i()
}

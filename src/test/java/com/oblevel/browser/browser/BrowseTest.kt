package com.oblevel.browser.browser

import android.content.Intent
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import mozilla.components.browser.engine.system.SystemEngineView
import mozilla.components.browser.toolbar.BrowserToolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BrowseTest {

    @Test
    fun openingUrlFromHomeShowsItOnTheBrowserScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeActivity.openUrlOrSearch(home, "example.com/page", false, BrowserDirection.FromHome, engineName = null)
        idle()

        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
        val engineView = home.findViewById<SystemEngineView>(R.id.engineView)
        assertEquals("https://example.com/page", shadowOf(engineView.webView).lastLoadedUrl)
        val toolbar = home.findViewById<BrowserToolbar>(R.id.toolbar)
        assertEquals("https://example.com/page", toolbar.display.a_4.url.text.toString())
    }

    private fun browserOn(url: String): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeActivity.openUrlOrSearch(home, url, false, BrowserDirection.FromHome, engineName = null)
        idle()
        return home
    }

    private fun idle() {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
        shadowOf(Looper.getMainLooper()).idle()
    }
}

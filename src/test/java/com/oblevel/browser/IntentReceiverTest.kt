package com.oblevel.browser

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import mozilla.components.browser.engine.system.SystemEngineView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class IntentReceiverTest {
    @After
    fun closeWindows() = com.oblevel.browser.closeWindows()

    @Test
    fun linkFromAnotherAppOpensInATabOnTheBrowserScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        homeIsRunning(home.get())

        val started = receive(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        assertEquals(HomeActivity::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("open_to_browser", false))
        assertFalse(started.getBooleanExtra("private_browsing_mode", true))
        assertEquals(0, started.flags and Intent.FLAG_ACTIVITY_NEW_TASK)
        home.newIntent(started)
        idle()

        assertEquals(R.id.browserFragment, home.get().navHost.navController.currentDestination!!.id)
        val engineView = home.get().findViewById<SystemEngineView>(R.id.engineView)
        assertEquals("https://example.com/news", shadowOf(engineView.webView).lastLoadedUrl)
        val count = sessions(home.get()).size

        receive(Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/news")))
        assertEquals(count, sessions(home.get()).size)
        assertEquals("https://example.com/news", AppUtils.components(home.get()).sessionManager.h()!!.r())
    }

    @Test
    fun afterTwoLinksATrayTapSwitchesTheBrowserScreensTab() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        homeIsRunning(home.get())
        listOf("https://news.example/a", "https://news.example/b").forEach {
            home.newIntent(receive(Intent(Intent.ACTION_VIEW, Uri.parse(it))))
            idle()
        }
        assertEquals("https://news.example/b", shownUrl(home.get()))

        home.get().findViewById<View>(R.id.tabCounter).performClick()
        idle()
        val tray = home.get().navHost.childFragmentManager.primaryNavigationFragment!!.requireView()
        tray.findViewById<RecyclerView>(R.id.tabsTray).getChildAt(1).performClick()
        idle()
        assertEquals(R.id.browserFragment, home.get().navHost.navController.currentDestination!!.id)
        assertEquals("https://news.example/a", shownUrl(home.get()))
    }

    @Test
    fun sharedTextOpensItsLinkOrIsSearched() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        homeIsRunning(home)

        val started = receive(share("看看这个 https://example.com/a?b=1 不错"))
        assertEquals("https://example.com/a?b=1", started.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("https://example.com/a?b=1", AppUtils.components(home).sessionManager.h()!!.r())

        receive(share("今天天气"))
        assertEquals("https://www.baidu.com/s?wd=" + Uri.encode("今天天气"), AppUtils.components(home).sessionManager.h()!!.r())
    }

    @Test
    fun coldStartGoesThroughTheSplashKeepingThePrivateMode() {
        val context = RuntimeEnvironment.getApplication()
        AppUtils.components(context).tabsUseCases.addPrivateTab("https://p.example/", true)

        val started = receive(Intent(Intent.ACTION_VIEW, Uri.parse("http://example.com/")))
        assertEquals(Activity_Splash::class.java.name, started.component!!.className)
        assertTrue(started.getBooleanExtra("private_browsing_mode", false))
        assertTrue(started.getBooleanExtra("open_to_browser", false))
        val tab = AppUtils.components(context).sessionManager.h()!!
        assertEquals("http://example.com/" to true, tab.r() to tab.o)
    }

    private fun share(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

    private fun receive(intent: Intent): Intent {
        val receiver = Robolectric.buildActivity(IntentReceiverActivity::class.java, intent).create().get()
        assertTrue(receiver.isFinishing)
        return shadowOf(receiver).nextStartedActivity
    }

    private fun homeIsRunning(home: HomeActivity) {
        val task = ActivityManager.RunningTaskInfo().apply { baseActivity = ComponentName(home, HomeActivity::class.java) }
        shadowOf(home.getSystemService(ActivityManager::class.java)).setTasks(listOf(task))
    }

    private fun sessions(home: HomeActivity) = AppUtils.components(home).sessionManager.i()
}

package com.oblevel.browser

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.jalvovio.browser.data.bean.DownloadStatus
import com.oblevel.browser.data.bean.DownloadItem
import com.oblevel.browser.data.bean.ShortcutsEntity
import com.oblevel.browser.data.database.DownloadManagerDatabase
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import kotlinx.coroutines.runBlocking
import lib.browser.app.AppConfig
import lib.browser.app.channel.ChannelInitializer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.LocalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @After
    fun closeWindows() = com.oblevel.browser.closeWindows()

    @Before
    fun freshStart() {
        ChannelInitializer.initialized = false
        AppConfig.instance.preferences().edit().clear().commit()
    }

    @Test
    fun decliningConsentShowsHintAndStartsNothing() {
        val splash = Robolectric.buildActivity(Activity_Splash::class.java).setup().get()
        val consent = ShadowDialog.getLatestDialog()
        consent.findViewById<View>(R.id.dialog_negative).performClick()
        idle()

        val hint = ShadowDialog.getLatestDialog()
        assertNotSame(consent, hint)
        assertTrue(hint.isShowing)
        assertEquals(splash.getString(R.string.hint_title), hint.findViewById<TextView>(R.id.dialog_title).text.toString())
        assertFalse(AppConfig.instance.preferences().getBoolean("check_info_state", false))
        assertFalse(ChannelInitializer.initialized)
        assertNull(shadowOf(splash).nextStartedActivity)

        hint.findViewById<View>(R.id.dialog_negative).performClick()
        assertTrue(splash.isFinishing)
    }

    @Test
    fun agreeingStoresConsentInitialisesOnceAndOpensHome() = LocalServer(File("stubs/server/data")).use { server ->
        System.setProperty("browser.server", server.baseUrl())
        val splash = Robolectric.buildActivity(Activity_Splash::class.java).setup().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idle()

        assertTrue(AppConfig.instance.preferences().getBoolean("check_info_state", false))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        val deadline = System.currentTimeMillis() + 10_000
        while (AppConfig.appViewModel.startupConfig.value == null && System.currentTimeMillis() < deadline) idle()
        splash.initApp()
        Thread.sleep(300)
        assertEquals(1, server.received("startup").size)
    }

    @Test
    fun homeActivityOpensOnHomeWithOneBlankTab() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()

        assertEquals(R.id.homeFragment, home.navHost.navController.currentDestination!!.id)
        val sessions = AppUtils.components(home).sessionManager.i()
        assertEquals(listOf(""), sessions.map { it.r() })
        assertEquals("1", home.findViewById<TextView>(R.id.counter_text).text.toString())
    }

    @Test
    fun homeShowsStoredShortcutsInOrder() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        runBlocking {
            val dao = OblevelBrowserDatabase.getInstance(context).shortcutsDao()
            dao.insertShortcut(ShortcutsEntity("b", "https://b.example/", "B", null, 2))
            dao.insertShortcut(ShortcutsEntity("a", "https://a.example/", "A", null, 1))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.shortcuts)
        val deadline = System.currentTimeMillis() + 10_000
        while ((pager.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < deadline) idle()

        val firstRow = (pager.getChildAt(0) as LinearLayout).getChildAt(0) as LinearLayout
        val titles = (0 until 2).map { firstRow.getChildAt(it).findViewById<TextView>(R.id.shortcut_title).text.toString() }
        assertEquals(listOf("A", "B"), titles)
    }

    @Test
    fun leavingWifiPausesRunningDownloadsTheUserDidNotPause() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val dao = DownloadManagerDatabase.getInstance(home).downloadItemDao()
        dao.insert(DownloadItem("running", DownloadStatus.ACTIVE, "https://a.example/a.apk", storeFileName = "a.apk", createTime = 1))
        dao.insert(DownloadItem("held", DownloadStatus.ACTIVE, "https://b.example/b.apk", storeFileName = "b.apk", createTime = 2, userPauseOrNot = 1))
        val connectivity = home.getSystemService(ConnectivityManager::class.java)
        val cellular = ShadowNetworkCapabilities.newInstance()
        shadowOf(cellular).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, cellular)

        val callback = shadowOf(connectivity).networkCallbacks.filterIsInstance<NetworkChangeCallback>().single()
        callback.onAvailable(connectivity.activeNetwork!!)
        val deadline = System.currentTimeMillis() + 10_000
        while (dao.get("running")!!.status != DownloadStatus.PAUSED && System.currentTimeMillis() < deadline) idle()

        assertEquals(200, home.networkType)
        assertEquals(DownloadStatus.PAUSED, dao.get("running")!!.status)
        assertEquals(DownloadStatus.ACTIVE, dao.get("held")!!.status)
    }
}

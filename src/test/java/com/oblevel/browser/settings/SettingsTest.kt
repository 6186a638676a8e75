package com.oblevel.browser.settings

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.data.bean.InputHistoryEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.data.model.StartupConfigResponse
import com.oblevel.browser.engineView
import com.oblevel.browser.idle
import com.oblevel.browser.waitFor
import kotlinx.coroutines.runBlocking
import lib.browser.app.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.LocalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @After
    fun closeWindows() = closeOpenWindows()

    private lateinit var home: HomeActivity

    /** Preferences and the database live as long as the test JVM: each test starts from empty ones. */
    @Before
    fun clearStoredData() {
        AppConfig.instance.preferences().edit().clear().commit()
        val db = OblevelBrowserDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    @Test
    fun homeMenuOpensSettingsAndASwitchChangeIsSavedAndToastedOnLeaving() {
        openSettings()
        val settings = AppUtils.settings(home)
        home.findViewById<SwitchCompat>(R.id.block_images_switch).performClick()
        assertTrue(settings.blockImages)

        home.navHost.navController.navigateUp()
        idle()
        assertEquals(R.id.homeFragment, destination())
        assertEquals(home.getString(R.string.set_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun blockImagesAndDesktopModeReachThePagesOpenedAfter() {
        openSettings()
        home.findViewById<SwitchCompat>(R.id.block_images_switch).performClick()
        home.findViewById<View>(R.id.set_user_agent).performClick()
        idle()
        popupList().performItemClick(null, 1, 0)
        assertEquals(home.getString(R.string.set_browser_mode_desktop), home.findViewById<TextView>(R.id.user_agent).text.toString())
        home.navHost.navController.navigateUp()
        idle()

        HomeActivity.openUrlOrSearch(home, "example.com", false, BrowserDirection.FromHome, engineName = null)
        idle(4, 40)
        val pageSettings = engineView(home).webView.settings
        assertTrue(pageSettings.blockNetworkImage)
        assertFalse(pageSettings.userAgentString.contains("Mobile"))
    }

    @Test
    fun aboutShowsTheVersion() {
        openSettings()
        home.findViewById<View>(R.id.set_about_us).performClick()
        idle()

        val version = home.packageManager.getPackageInfo(home.packageName, 0).versionName
        assertTrue(home.findViewById<TextView>(R.id.aboutus_version).text.contains(version.toString()))
    }

    @Test
    fun clearingClearsOnlyTheChosenData() {
        val db = OblevelBrowserDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication())
        runBlocking {
            db.visitHistoryDao().insertVisit("https://a.example/", 1, 1L)
            db.inputHistoryDao().insertInputHistory(InputHistoryEntity(isSearch = true, content = "cats", ts = 1L))
        }
        openSettings()
        home.findViewById<View>(R.id.set_clear).performClick()
        idle()
        home.findViewById<View>(R.id.clean_one).performClick()
        home.findViewById<View>(R.id.clean_data).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        waitFor { destination() == R.id.settingsFragment }

        runBlocking {
            assertEquals(0, db.visitHistoryDao().getAllVisits().size)
            assertEquals(listOf("cats"), db.inputHistoryDao().getRecent(10).map { it.content })
        }

        home.findViewById<View>(R.id.set_clear).performClick()
        idle()
        home.findViewById<View>(R.id.clean_two).performClick()
        home.findViewById<View>(R.id.clean_data).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        waitFor { destination() == R.id.settingsFragment }
        runBlocking { assertEquals(0, db.inputHistoryDao().getRecent(10).size) }
    }

    @Test
    fun feedbackNeedsContentAndAGoodContactThenReachesTheServer() = LocalServer(File("stubs/server/data")).use { server ->
        System.setProperty("browser.server", server.baseUrl())
        openSettings()
        home.findViewById<View>(R.id.set_feedback).performClick()
        idle()
        val commit = home.findViewById<View>(R.id.feedback_commit)
        val content = home.findViewById<EditText>(R.id.feedback_content)
        val contact = home.findViewById<EditText>(R.id.edt_lianxi)

        commit.performClick()
        assertEquals(home.getString(R.string.set_feedback_hint), ShadowToast.getTextOfLatestToast())
        content.setText("pages load slowly")
        assertEquals("17/200", home.findViewById<TextView>(R.id.feedback_num).text.toString())
        contact.setText("ab")
        commit.performClick()
        assertEquals(home.getString(R.string.feedback_check_phone_email), ShadowToast.getTextOfLatestToast())
        idle()
        assertTrue(server.received("careusertip").isEmpty())

        contact.setText("user@example.com")
        commit.performClick()
        waitFor { destination() == R.id.settingsFragment }

        val posted = server.received("careusertip").single()
        assertTrue(posted, posted.contains("\"content\":\"pages load slowly\"") && posted.contains("\"contact\":\"user@example.com\""))
        assertEquals(home.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun homePromptOneDayAfterFirstStartOpensTheDefaultBrowserPage() {
        val context = org.robolectric.RuntimeEnvironment.getApplication()
        context.getSharedPreferences("exit", Context.MODE_PRIVATE).edit().clear()
            .putBoolean("isFirst", false).putLong("openTime", System.currentTimeMillis() - 25 * 3600_000L).commit()
        // another browser is the default for http
        for (page in listOf("http://www.default-check.example/", "http://www.browser-site.example/")) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(page)).addCategory(Intent.CATEGORY_BROWSABLE)
            val other = ResolveInfo().apply {
                isDefault = true
                activityInfo = ActivityInfo().apply { packageName = "org.example.otherbrowser"; name = "Browser" }
            }
            shadowOf(context.packageManager).addResolveInfoForIntent(intent, other)
        }
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idle()

        assertEquals(R.id.defaultBrowserFragment, destination())
        assertEquals(home.getString(R.string.set_default_clear), home.findViewById<TextView>(R.id.set_default).text.toString())
    }

    @Test
    fun enginePickedInSettingsIsUsedByTheNextSearch() {
        AppConfig.appViewModel.engines = listOf(
            StartupConfigResponse.Engine("https://one.example/?q=%s", true, "", "One"),
            StartupConfigResponse.Engine("https://two.example/?q=%s", false, "", "Two")
        )
        openSettings()
        assertEquals("One", home.findViewById<TextView>(R.id.search_engine).text.toString())
        home.findViewById<View>(R.id.set_search_engines).performClick()
        idle()
        popupList().performItemClick(null, 1, 2)
        assertEquals("Two", home.findViewById<TextView>(R.id.search_engine).text.toString())

        HomeActivity.openUrlOrSearch(home, "cats", false, BrowserDirection.FromHome, engineName = null)
        idle()
        assertEquals("https://two.example/?q=cats", AppUtils.components(home).sessionManager.h()!!.r())
    }

    @Test
    fun agreementRowsOpenTheirPages() {
        openSettings()
        home.findViewById<View>(R.id.set_user_agreement).performClick()
        idle()

        assertEquals(R.id.plainWebViewFragment, destination())
        assertEquals(home.getString(R.string.set_user_agreement), home.findViewById<TextView>(R.id.toolbar_title).text.toString())
    }

    private fun openSettings() {
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle()
        home.findViewById<View>(R.id.menu).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.menu_settings).performClick()
        idle()
        assertEquals(R.id.settingsFragment, destination())
    }

    /** The list of the popup menu shown last. */
    private fun popupList() = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).latestPopupWindow.contentView.let {
        it as? ListView ?: (it as ViewGroup).getChildAt(0) as ListView
    }

    private fun destination() = home.navHost.navController.currentDestination!!.id
}

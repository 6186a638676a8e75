package com.oblevel.browser

import android.app.Activity
import android.os.Looper
import lib.browser.app.AppConfig
import lib.browser.app.channel.ChannelInitializer
import lib.browser.app.lifecycle.tracker.ActivityLifecycleTracker
import lib.browser.app.channel.ChannelRegistry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.LocalServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MyBrowserApplicationTest {

    @Test
    fun consentGatesInitialLoadAndChannelRegistration() {
        val app = RuntimeEnvironment.getApplication() as MyBrowserApplication
        val prefs = AppConfig.instance.preferences()
        LocalServer(File("stubs/server/data")).use { server ->
            System.setProperty("browser.server", server.baseUrl())
            ChannelInitializer.initialized = false
            ActivityLifecycleTracker.instance = null
            prefs.edit().clear().commit()
            app.onCreate()
            assertTrackerRecordsBackground()
            Thread.sleep(300)
            assertTrue(server.received("startup").isEmpty())
            assertFalse(ChannelInitializer.initialized)
            assertNull(AppConfig.appViewModel.startupConfig.value)

            prefs.edit().putBoolean("check_info_state", true).commit()
            app.onCreate()
            val model = AppConfig.appViewModel
            assertTrackerRecordsBackground()
            val deadline = System.currentTimeMillis() + 10_000
            while ((model.startupConfig.value == null || !ChannelRegistry.instance.isRegistered("yingyongbao"))
                && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue(ChannelRegistry.instance.isRegistered("yingyongbao"))
            assertEquals("百度", model.engines!![model.selectedEngineIndex!!].name)
            assertEquals(listOf("天气预报", "新闻"), model.hotWordSettings.value!!.hotWordList)

            app.onCreate()
            Thread.sleep(300)
            assertEquals(1, server.received("startup").size)
            assertTrue(server.received("startup").single().contains("\"channel\":\"yingyongbao\""))
        }
    }

    private fun assertTrackerRecordsBackground() {
        val prefs = AppConfig.instance.preferences()
        prefs.edit().remove("background_time").commit()
        Robolectric.buildActivity(Activity::class.java).setup().stop()
        assertTrue(prefs.contains("background_time"))
    }
}

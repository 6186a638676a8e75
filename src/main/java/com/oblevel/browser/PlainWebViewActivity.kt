/*
 * Hosts a single web view fragment for a url and title passed as intent extras. onCreate first
 * settles the browsing mode, either from the intent's private_browsing_mode extra or from the
 * saved settings, and writes it back to the settings. That mode drives the mode manager and the
 * theme manager, which are set up before the layout is inflated. The fragment is then reused or
 * created and placed in the container. getResources resets the configuration to defaults every
 * time it is called.
 */
package com.oblevel.browser

import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.jalvovio.browser.R
import com.oblevel.browser.settings.PlainWebViewForActivityFragment
import app.browser.main.BrowsingModeChangeListener as BrowsingModeListener
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import app.browser.main.navigation.mode.BrowsingModeManager
import app.browser.main.navigation.mode.DefaultBrowsingModeManager
import app.browser.main.theme.ThemeManager
import app.browser.main.theme.DefaultThemeManager
import lib.support.android.ext.AppUtils

class PlainWebViewActivity : AppCompatActivity() {
    lateinit var browsingModeHolder: BrowsingModeManager
    lateinit var themeManager: ThemeManager


    var fragment: PlainWebViewForActivityFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 浏览模式：优先取 intent 中的 private_browsing_mode，否则沿用设置中的模式
        val safeIntent = intent?.let { AppUtils.toSafeIntent(it) }
        // Example: an extra set to false gives Normal even when the settings say Private, and a
        // missing extra keeps the settings mode.
        val mode = if (safeIntent != null && safeIntent.hasExtra("private_browsing_mode")) {
            if (safeIntent.getBooleanExtra("private_browsing_mode", false)) {
                BrowsingMode.Private
            } else {
                BrowsingMode.Normal
            }
        } else {
            AppUtils.appSettings(this).getMode()
        }
        // Saving the mode makes the settings follow the mode the intent asked for.
        AppUtils.appSettings(this).setMode(mode)
        browsingModeHolder = DefaultBrowsingModeManager(mode, BrowsingModeListener(this))
        themeManager = DefaultThemeManager(browsingModeHolder.state(), this)
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme(R.style.NormalTheme)
        themeManager.attach(this)
        setContentView(R.layout.activity_plain_webview)


        // These are read from the raw intent; a missing extra becomes a null argument for the
        // fragment.
        val url = intent.getStringExtra("url")
        val title = intent.getStringExtra("title")

        if (fragment == null) {
            // After recreation the fragment manager has restored the tagged fragment, so it is
            // reused and keeps its earlier url and title arguments.
            fragment = supportFragmentManager.findFragmentByTag("PlainWebViewForActivityFragment") as? PlainWebViewForActivityFragment
                ?: PlainWebViewForActivityFragment().apply {
                    arguments = Bundle().apply {
                        putString("title",title)
                        putString("url", url)
                    }
                }
        }

        // Replacing with the same tag keeps one fragment in the container, and
        // commitAllowingStateLoss does not throw if state has already been saved.
        supportFragmentManager.beginTransaction().apply {
            replace(
                R.id.container,
                fragment!!,
                "PlainWebViewForActivityFragment"
            )
        }.commitAllowingStateLoss()

    }

    /**
     * Each call resets the configuration to defaults, such as a font scale of 1, so the system
     * font size does not affect this screen.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}

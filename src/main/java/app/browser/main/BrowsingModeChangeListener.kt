package app.browser.main

import android.app.Activity
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.PlainWebViewActivity

/** Gives the activity the theme of the browsing mode it switches to. */
class BrowsingModeChangeListener(private val activity: Activity) : (BrowsingMode) -> Unit {
    override fun invoke(mode: BrowsingMode) {
        when (activity) {
            is HomeActivity -> activity.themeManager
            is PlainWebViewActivity -> activity.themeManager
            else -> null
        }?.currentTheme = mode
    }
}

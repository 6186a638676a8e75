package app.browser.main

import android.app.Activity
import app.common.base.util.AppUtils
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.PlainWebViewActivity

/** Stores the browsing mode the activity switches to, so it starts again in it, and gives the activity its theme. */
class BrowsingModeChangeListener(private val activity: Activity) : (BrowsingMode) -> Unit {
    override fun invoke(mode: BrowsingMode) {
        AppUtils.settings(activity).lastKnownMode = mode
        when (activity) {
            is HomeActivity -> activity.themeManager
            is PlainWebViewActivity -> activity.themeManager
            else -> null
        }?.currentTheme = mode
    }
}

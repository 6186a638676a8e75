package app.browser.main.theme

import android.app.Activity
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.browsingmode.BrowsingMode

/** The theme of the browsing mode: applied to an activity, and the activity recreated when it changes. */
interface ThemeManager {
    var currentTheme: BrowsingMode

    fun applyTheme(activity: Activity)

    fun attach(activity: Activity) = applyTheme(activity)

    /** Colours the activity's status bar, as the tabs tray does for the mode it shows. */
    fun setStatusBarColor(activity: Activity, color: Int) {
        activity.window.statusBarColor = color
    }
}

class DefaultThemeManager(currentTheme: BrowsingMode, private val activity: Activity) : ThemeManager {
    override var currentTheme = currentTheme
        set(value) {
            if (field == value) return
            field = value
            activity.recreate()
        }

    override fun applyTheme(activity: Activity) {
        activity.setTheme(if (currentTheme.isPrivate) R.style.PrivateTheme else R.style.NormalTheme)
    }
}

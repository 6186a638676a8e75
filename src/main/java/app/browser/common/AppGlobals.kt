package app.browser.common

import android.content.SharedPreferences
import lib.browser.app.AppConfig

/** The app's main preferences, as the splash view model reads them. */
object AppGlobals {
    val preferences = Preferences()

    fun appContext() = AppConfig.getContext()

    fun getInstance() = appContext()

    class Preferences {
        fun sharedPreferences(): SharedPreferences = AppConfig.instance.preferences()
    }
}

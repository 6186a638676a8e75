package app.browser.main.global

import android.content.Context
import android.content.SharedPreferences
import lib.browser.app.AppConfig

/** The application context and the app's main preferences. */
object AppHolder {
    val context: Context get() = AppConfig.instance.application

    val spCache: SharedPreferences get() = AppConfig.instance.preferences()
}

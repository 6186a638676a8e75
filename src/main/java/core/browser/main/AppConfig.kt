package core.browser.main

import android.content.SharedPreferences
import androidx.lifecycle.MutableLiveData

/** The home screen's part of the app's configuration. */
class AppConfig private constructor() {
    /** Rows of shortcuts the home screen shows: the startup config's, else two. */
    val layoutType: Int get() = lib.browser.app.AppConfig.appViewModel.shortcuts.value?.rowShow ?: 2

    /** An app update that was found, and a request to refresh the home screen. */
    val updateData = MutableLiveData<Any?>()
    val refreshData = MutableLiveData<Any?>()

    companion object {
        val instance = AppConfig()

        val preferences: SharedPreferences get() = lib.browser.app.AppConfig.instance.preferences()
    }
}

/** The browsing mode, as the browser menu shows it. */
enum class Mode { Normal, Private }

/** Reads the browsing mode from its host. */
class ModeController(val browsingModeHost: app.browser.main.navigation.mode.BrowsingModeManager)

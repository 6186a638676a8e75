package lib.browser.app

/**
 * Told by the activity lifecycle tracker when the app goes to the background; records when, as
 * the splash screen does at launch.
 */
class AppLifecycleListener {

    fun onAppBackground() {
        AppConfig.instance.preferences().edit().putLong("background_time", System.currentTimeMillis()).apply()
    }
}

package lib.browser.app

import android.app.Application
import android.webkit.WebSettings
import com.bumptech.glide.Glide

/**
 * The app's components, built once per process by MyBrowserApplication.
 */
class BrowserComponents(private val application: Application) {

    /** Starts Glide with the app's generated module. */
    val startupController = StartupController(listOf { Glide.get(application) })

    /** Loads the system WebView on the main thread before the first page needs it. */
    fun launchStartupTask() {
        WebSettings.getDefaultUserAgent(application)
    }
}

/** Runs the startup tasks it is given, once. */
class StartupController(private val tasks: List<() -> Unit>) {
    private var started = false

    fun startAll() {
        if (started) return
        started = true
        tasks.forEach { it() }
    }
}

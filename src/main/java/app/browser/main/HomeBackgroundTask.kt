package app.browser.main

import com.oblevel.browser.HomeActivity
import kotlinx.coroutines.CoroutineScope
import lib.browser.app.AppConfig

/** Work the home screen does in the background: refreshes the startup config from the server. */
class HomeBackgroundTask(private val activity: HomeActivity, private val marker: Any?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AppConfig.appViewModel.loadInitialData()
    }
}

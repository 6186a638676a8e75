/*
 * Stand-in for Mozilla Android Components' feature-media AbstractMediaService (not served here): a
 * service that runs while tabs are open, over the app's browser store, and stops itself when the
 * store has no tab left. The WebView stand-in reports no media playback, so it shows no player.
 */
package mozilla.components.feature.media.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mozilla.components.browser.state.store.BrowserStore

abstract class AbstractMediaService : Service() {
    protected abstract val store: BrowserStore

    private val scope = MainScope()

    override fun onCreate() {
        super.onCreate()
        scope.launch { store.flow.collect { if (it.tabs.isEmpty()) stopSelf() } }
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}

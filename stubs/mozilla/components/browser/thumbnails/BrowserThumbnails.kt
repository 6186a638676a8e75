/*
 * Stand-in for Mozilla Android Components' browser-thumbnails BrowserThumbnails (not served here):
 * when the shown tab finishes loading, the engine view is drawn into a bitmap that the store keeps
 * as that tab's thumbnail.
 */
package mozilla.components.browser.thumbnails

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.concept.engine.EngineView
import mozilla.components.feature.session.StoreObservingFeature

class BrowserThumbnails(
    private val context: Context,
    private val engineView: EngineView,
    store: BrowserStore
) : StoreObservingFeature(store) {
    private var wasLoading = false

    override fun onState(state: BrowserState) {
        val loading = state.selectedTab?.content?.loading ?: return
        if (wasLoading && !loading) requestScreenshot()
        wasLoading = loading
    }

    private fun requestScreenshot() {
        val view = engineView.asView()
        val tabId = store.state.selectedTabId ?: return
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
        view.draw(Canvas(bitmap))
        store.dispatch { it.copy(thumbnails = it.thumbnails + (tabId to bitmap)) }
    }
}

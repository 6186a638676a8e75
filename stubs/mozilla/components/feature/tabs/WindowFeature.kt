/*
 * Stand-in for Mozilla Android Components' feature-tabs WindowFeature (not served here). It opens
 * and closes tabs for a page's window requests; the WebView stand-in supports no multiple windows
 * (its settings leave that off), so no window request reaches it.
 */
package mozilla.components.feature.tabs

import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.support.base.feature.LifecycleAwareFeature

class WindowFeature(private val store: BrowserStore, private val tabsUseCases: TabsUseCases) : LifecycleAwareFeature {
    override fun start() = Unit

    override fun stop() = Unit
}

/*
 * Stand-in for Mozilla Android Components' feature-session SessionFeature and FullScreenFeature
 * (not served here): the engine view shows the tab the store selects (or the given tab) while
 * started, back goes back in that tab, and full screen follows the tab's state.
 */
package mozilla.components.feature.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import mozilla.components.browser.session.Session
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.concept.engine.EngineView
import mozilla.components.support.base.feature.LifecycleAwareFeature
import mozilla.components.support.base.feature.UserInteractionHandler

/** The session of the tab [tabId], or of the selected tab. */
internal fun BrowserStore.sessionOf(tabId: String?): Session? =
    (tabId ?: state.selectedTabId)?.let { sessionManager?.b(it) }

/** Runs [block] on the main thread with each state of the store, from [start] until stopped. */
abstract class StoreObservingFeature(protected val store: BrowserStore) : LifecycleAwareFeature {
    private var scope: CoroutineScope? = null

    protected abstract fun onState(state: BrowserState)

    override fun start() {
        scope?.cancel()
        scope = MainScope().also { it.launch { store.flow.collect { state -> onState(state) } } }
    }

    override fun stop() {
        scope?.cancel()
        scope = null
    }
}

class SessionFeature(
    store: BrowserStore,
    private val goBackUseCase: SessionUseCases.EngineUseCase,
    private val engineView: EngineView,
    private val tabId: String? = null
) : StoreObservingFeature(store), UserInteractionHandler {

    override fun onState(state: BrowserState) {
        store.sessionOf(tabId)?.let { engineView.render(it) }
    }

    override fun onBackPressed(): Boolean {
        val session = store.sessionOf(tabId) ?: return false
        if (!session.c()) return false
        goBackUseCase(session)
        return true
    }
}

class FullScreenFeature(
    store: BrowserStore,
    private val sessionUseCases: SessionUseCases,
    private val tabId: String? = null,
    private val viewportFitChanged: (Int) -> Unit,
    private val fullScreenChanged: (Boolean) -> Unit
) : StoreObservingFeature(store), UserInteractionHandler {
    private var fullScreen = false

    override fun onState(state: BrowserState) {
        val tab = state.tabs.firstOrNull { it.id == (tabId ?: state.selectedTabId) } ?: return
        if (tab.content.fullScreen != fullScreen) {
            fullScreen = tab.content.fullScreen
            fullScreenChanged(fullScreen)
        }
    }

    override fun onBackPressed(): Boolean {
        if (!fullScreen) return false
        sessionUseCases.exitFullscreen(store.sessionOf(tabId))
        return true
    }
}

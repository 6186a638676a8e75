/*
 * Stand-in for Mozilla Android Components' BrowserStore (not served here): holds the current
 * BrowserState and lets observers follow it as a flow; engine actions go to the tab's session.
 */
package mozilla.components.browser.state.store

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.action.EngineAction
import mozilla.components.browser.state.state.BrowserState

class BrowserStore(initialState: BrowserState = BrowserState()) {
    /** The legacy session manager that mirrors its sessions into this store, for the features that drive a session. */
    var sessionManager: SessionManager? = null

    private val states = MutableStateFlow(initialState)

    val state: BrowserState get() = states.value

    /** [state], under the name the obfuscated callers use. */
    val h_3: BrowserState get() = state

    /** The state now and each one after it. */
    val flow: StateFlow<BrowserState> get() = states

    fun dispatch(reduce: (BrowserState) -> BrowserState) {
        synchronized(states) { states.value = reduce(states.value) }
    }

    /** A subscription to the store: the job that follows its [flow]; [release] ends it. */
    class Memory(private val job: Job) {
        fun release() {
            job.cancel()
        }
    }

    /** Dispatches an engine action, under the name the obfuscated callers use: a URL load goes to its tab. */
    fun a(action: EngineAction) {
        when (action) {
            is EngineAction.LoadUrlAction -> sessionManager?.b(action.sessionId)?.load(action.url)
        }
    }
}

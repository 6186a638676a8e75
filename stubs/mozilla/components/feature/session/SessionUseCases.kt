/*
 * Stand-in for Mozilla Android Components' feature-session SessionUseCases (not served here):
 * loading a URL into the selected session, or into a new one when there is none; reloading,
 * stopping, going back and forward, and leaving full screen through the session's engine session.
 */
package mozilla.components.feature.session

import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager

class SessionUseCases(private val sessionManager: SessionManager) {

    interface LoadUrlUseCase {
        operator fun invoke(url: String, flags: Any? = null, additionalHeaders: Map<String, String>? = null)
    }

    class DefaultLoadUrlUseCase internal constructor(private val sessionManager: SessionManager) : LoadUrlUseCase {
        override fun invoke(url: String, flags: Any?, additionalHeaders: Map<String, String>?) {
            val session = sessionManager.h() ?: Session(url, false, null).also { sessionManager.add(it, true) }
            session.load(url)
        }
    }

    /** Runs [action] on the given session's engine session, or the selected one's. */
    class EngineUseCase internal constructor(
        private val sessionManager: SessionManager,
        private val action: (mozilla.components.concept.engine.EngineSession) -> Unit
    ) {
        operator fun invoke(session: Session? = sessionManager.h()) {
            session?.engineSession?.let(action)
        }

        /** [invoke] on the selected session, under the name the obfuscated callers use. */
        fun a() = invoke()
    }

    val loadUrl = DefaultLoadUrlUseCase(sessionManager)
    val reload = EngineUseCase(sessionManager) { it.reload() }
    val stopLoading = EngineUseCase(sessionManager) { it.stopLoading() }
    val goBack = EngineUseCase(sessionManager) { it.goBack() }
    val goForward = EngineUseCase(sessionManager) { it.goForward() }
    val exitFullscreen = EngineUseCase(sessionManager) { it.exitFullScreenMode() }

    /** [reload] and [goBack], under the names the obfuscated callers use. */
    val b = lazy { reload }
    val d = lazy { goBack }

    /** [loadUrl], under the name the obfuscated callers use. */
    fun a(): LoadUrlUseCase = loadUrl

    fun reload(session: Session?) = reload.invoke(session)

    fun stopLoading(session: Session) = stopLoading.invoke(session)
}

/*
 * Stand-in for Mozilla Android Components' feature-session SessionUseCases (not served here):
 * loading a URL into the selected session, or into a new one when there is none.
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
            session.x(url)
        }
    }

    val loadUrl = DefaultLoadUrlUseCase(sessionManager)

    /** [loadUrl], under the name the obfuscated callers use. */
    fun a(): LoadUrlUseCase = loadUrl
}

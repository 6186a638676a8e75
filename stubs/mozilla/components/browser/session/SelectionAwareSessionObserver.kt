/*
 * Stand-in for Mozilla Android Components' legacy SelectionAwareSessionObserver (not served here):
 * observes one session by id, or the selected session and whichever is selected next.
 */
package mozilla.components.browser.session

abstract class SelectionAwareSessionObserver(private val sessionManager: SessionManager) : Session.a, SessionManager.a {
    private var observed: Session? = null
    private var followSelection = false

    /** Observes the session with [sessionId], or the selected one when it is null. */
    fun observeIdOrSelected(sessionId: String?) {
        stop()
        followSelection = sessionId == null
        if (followSelection) sessionManager.addObserver(this)
        observe(if (sessionId != null) sessionManager.b(sessionId) else sessionManager.h())
    }

    /** [observeIdOrSelected], under the name the obfuscated callers use. */
    fun q(sessionId: String?) = observeIdOrSelected(sessionId)

    private fun observe(session: Session?) {
        observed?.unregister(this)
        observed = session
        session?.register(this)
    }

    override fun b(session: Session) {
        if (followSelection) observe(session)
    }

    open fun stop() {
        sessionManager.removeObserver(this)
        observe(null)
    }
}

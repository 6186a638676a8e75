/*
 * Stand-in for Mozilla Android Components' browser-state EngineAction (not served here): what the
 * store is asked to have a tab's engine do.
 */
package mozilla.components.browser.state.action

import mozilla.components.concept.engine.EngineSession

sealed class EngineAction {
    /** Load [url] in the tab [sessionId]. */
    data class LoadUrlAction(val sessionId: String, val url: String, val flags: EngineSession.a_2 = EngineSession.a_2(0)) :
        EngineAction()
}

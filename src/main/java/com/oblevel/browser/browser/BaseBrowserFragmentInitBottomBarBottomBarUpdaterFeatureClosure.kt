/*
 * Keeps the fragment's bottom-bar back and forward buttons in step with session callbacks. When e
 * is called, it forces the back button on, copies canGoForward into the forward button, and
 * ignores canGoBack. start hands the fragment's activeSessionId to q.
 */
package com.oblevel.browser.browser

import android.util.Log
import mozilla.components.browser.session.SelectionAwareSessionObserver
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.support.base.feature.LifecycleAwareFeature

class BaseBrowserFragmentInitBottomBarBottomBarUpdaterFeatureClosure (
    val fragment: BaseBrowserFragment,
    sessionManager: SessionManager
): SelectionAwareSessionObserver(sessionManager), LifecycleAwareFeature {


    override fun o(session: Session, flag: Boolean) {

    }

    override fun e(session: Session, canGoBack: Boolean, canGoForward: Boolean) {
        Log.i("ckk","----canGoBack--->$canGoBack----canGoForward--->$canGoForward")
        // The back button always stays enabled; only the forward button follows the session
        fragment.bottomBar.apply {
            // Each flag is compared before it is written, so a button is redrawn only when its
            // state actually changes.
            if (!this.backEnabled) {
                this.backEnabled = true
                this.updateBackButton()
            }
            if (this.forwardEnabled != canGoForward) {
                this.forwardEnabled = canGoForward
                this.updateForwardButton()
            }
        }

    }


    override fun start() {
        q(fragment.activeSessionId)
    }
}

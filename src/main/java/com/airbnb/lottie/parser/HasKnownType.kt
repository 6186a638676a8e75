/*
 * Accepts a tab only when value() is non-null and its context is not UNKNOWN.
 */
package com.airbnb.lottie.parser

import mozilla.components.browser.state.state.TabSessionState
import mozilla.components.concept.engine.mediasession.MediaSession

internal object HasKnownType : (TabSessionState) -> Boolean {
  override fun invoke(tab: TabSessionState): Boolean {
    return tab.value() != null && tab.value()!!.context != MediaSession.PlaybackState.UNKNOWN
  }
}

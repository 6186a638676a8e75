/*
 * Passes each state from a listener into a producer scope and blocks the calling thread until that
 * state is sent.
 */
package com.airbnb.lottie.parser

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.runBlocking
import mozilla.components.browser.state.state.BrowserState

internal class StateBlockLauncher(
  private val scope: ProducerScope<BrowserState>
) :
  (BrowserState) -> Unit {
  override fun invoke(state: BrowserState) {
    // A full channel suspends send, and runBlocking holds the caller's thread until it resumes.
    runBlocking { scope.send(state) }
  }
}

/*
 * A callback that releases the held BrowserStore.Memory token when invoked.
 */
package com.airbnb.lottie.parser

import mozilla.components.browser.state.store.BrowserStore

internal class ReleaseAction(
  private val token: BrowserStore.Memory
) : () -> Unit {

  override fun invoke() {
    token.release()
  }

}

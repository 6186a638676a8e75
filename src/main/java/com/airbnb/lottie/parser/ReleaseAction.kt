package com.airbnb.lottie.parser

import s.a.e.c.MemorySupply

/**
 * Callback that releases the held memory token each time it is invoked.
 */
internal class ReleaseAction(
  private val token: MemorySupply.Memory
) : () -> Unit {

  override fun invoke() {
    token.release()
  }

}

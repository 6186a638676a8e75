package com.airbnb.lottie.parser

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.runBlocking
import s.a.e.c.Depth

internal class StateBlockLauncher(
  private val scope: ProducerScope<Depth>
) :
  (Depth) -> Unit {
  override fun invoke(state: Depth) {
    // Blocks the calling thread until the channel accepts the state, applying backpressure.
    runBlocking { scope.send(state) }
  }
}

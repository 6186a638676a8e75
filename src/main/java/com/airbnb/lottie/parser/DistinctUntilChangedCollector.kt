/*
 * Forwards a value downstream only when no value has passed yet or its key differs from the key
 * stored for the previous one.
 */
package com.airbnb.lottie.parser

import kotlinx.coroutines.flow.FlowCollector

internal class DistinctUntilChangedCollector(
  private val collector: FlowCollector<Any?>,
  private val outer: DistinctUntilChanged
) : FlowCollector<Any?> {
  override suspend fun emit(
    value: Any?
  ) {
    val key = outer.transform.invoke(value)
    // Keys are compared with equals, so the keys 1, 1, 2 forward the first and third values.
    if (outer.hasLast.element && key == outer.lastValue.element) return
    outer.lastValue.element = key
    outer.hasLast.element = true
    collector.emit(value)
  }
}

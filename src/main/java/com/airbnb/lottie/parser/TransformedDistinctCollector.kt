package com.airbnb.lottie.parser

import kotlinx.coroutines.flow.FlowCollector

internal class TransformedDistinctCollector(
  private val collector: FlowCollector<Any?>,
  private val outer: TransformedDistinct
) : FlowCollector<Any?> {
  override suspend fun emit(
    value: Any?
  ) {
    val current = outer.transform.invoke(value) as Array<Any?>
    val last = outer.lastValue.element as Array<Any?>?
    // Passes the value on only when some element differs from the last emitted array
    if (outer.hasLast.element &&
      (last == null || last.size == current.size &&
        !last.asSequence().filterIndexed(NotEqualAtIndex(current)).any())) return
    // Runs only on the first value or a changed array, e.g. [1,2] after [1,3].
    outer.lastValue.element = current
    outer.hasLast.element = true
    collector.emit(value)
  }
}

/*
 * Wraps a flow so that each collection drops any value whose transformed array matches the last
 * array passed on, element by element.
 */
package com.airbnb.lottie.parser

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class TransformedDistinct(
  private val flow: Flow<Any?>,
  val transform: (Any?) -> Any?,
  val lastValue: Ref.ObjectRef<Any?>,
  val hasLast: Ref.BooleanRef
) : Flow<Any?> {
  override suspend fun collect(
    collector: FlowCollector<Any?>
  ) {
    flow.collect(TransformedDistinctCollector(collector, this))
  }
}

/*
 * Wraps a flow so that each collection drops any value whose transformed key equals the key of the
 * last value passed on.
 */
package com.airbnb.lottie.parser

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class DistinctUntilChanged(
  private val flow: Flow<Any?>,
  val transform: (Any?) -> Any?,
  val hasLast: Ref.BooleanRef,
  val lastValue: Ref.ObjectRef<Any?>
) : Flow<Any?> {
  override suspend fun collect(
    collector: FlowCollector<Any?>
  ) {
    flow.collect(DistinctUntilChangedCollector(collector, this))
  }
}

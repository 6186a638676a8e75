/*
 * A callback that does nothing when invoked.
 */
package com.airbnb.lottie.parser

internal object EmptyAction : () -> Unit {
  override fun invoke() = Unit
}

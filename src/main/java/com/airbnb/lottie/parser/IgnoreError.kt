/*
 * An error handler that discards any Throwable it receives.
 */
package com.airbnb.lottie.parser

internal object IgnoreError : (Throwable) -> Unit {
  override fun invoke(p1: Throwable) = Unit
}

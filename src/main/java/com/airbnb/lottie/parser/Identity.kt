/*
 * Returns its argument unchanged, so it can serve as a key transform.
 */
package com.airbnb.lottie.parser

internal object Identity : (Any?) -> Any? {
  override fun invoke(p1: Any?): Any? = p1
}

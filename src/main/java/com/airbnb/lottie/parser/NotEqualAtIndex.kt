/*
 * Takes an index and an element and returns true when the array holds a different element at that
 * index.
 */
package com.airbnb.lottie.parser

internal class NotEqualAtIndex(
  private val array: Array<Any?>,
) : (Any?, Any?) -> Boolean {
  override fun invoke(
    p1: Any?,
    p2: Any?
  ): Boolean {
    val index = (p1 as Number).toInt()
    return array[index] != p2
  }
}

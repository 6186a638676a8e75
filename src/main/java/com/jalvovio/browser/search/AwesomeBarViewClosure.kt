/*
 * A function that takes a string array, ignores it and returns Unit.
 */
package com.jalvovio.browser.search

object AwesomeBarViewClosure : (Array<out String>) -> Unit {
    override fun invoke(it: Array<out String>) {
        // no op
    }
}

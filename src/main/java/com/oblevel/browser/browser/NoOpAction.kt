/*
 * A () -> Unit callback whose invoke does nothing when called.
 */
package com.oblevel.browser.browser

object NoOpAction : () -> Unit {
    override fun invoke() {

    }
}

/*
 * Predicate that keeps only sessions whose private flag equals the flag given when it was built.
 */
package com.jalvovio.browser.ext

import mozilla.components.browser.session.Session as SessionInfo

class SessionManagerSessionsOfTypeClosure(val isPrivate: Boolean) :
    (SessionInfo) -> Boolean {
    override fun invoke(it: SessionInfo): Boolean {
        return it.isPrivate == isPrivate
    }
}

package com.jalvovio.browser.ext

import browser.session.core.model.SessionInfo

/**
 * Predicate matching sessions whose private flag equals the one given at construction.
 */
class SessionManagerSessionsOfTypeClosure(val isPrivate: Boolean) :
    (SessionInfo) -> Boolean {
    override fun invoke(it: SessionInfo): Boolean {
        return it.isPrivate == isPrivate
    }
}

package com.jalvovio.browser.components.storage

import com.airbnb.lottie.parser.AnimatableValueParser
import q.a.f0
import q.a.n0

object MyBookmarksStorageScopeClosure2 : () -> f0 {

    /**
     * Called once, through the lazy delegate in MyBookmarksStorage.
     */
    override fun invoke(): f0 {
        return AnimatableValueParser.b(n0.b)
    }
}

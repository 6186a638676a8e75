package com.jalvovio.browser.components.storage

import com.airbnb.lottie.parser.AnimatableValueParser
import q.a.f0
import q.a.n0

object MyHistoryStorageScopeClosure2 : () -> f0 {
    override fun invoke(): f0 {
        // Builds a fresh scope on n0.b each time it is invoked.
        return AnimatableValueParser.b(n0.b)
    }
}

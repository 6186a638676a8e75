package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object MyHistoryStorageScopeClosure2 : () -> CoroutineScope {
    override fun invoke(): CoroutineScope {
        // Builds a fresh scope on Dispatchers.IO each time it is invoked.
        return CoroutineScope(Dispatchers.IO)
    }
}

package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope as f0
import kotlinx.coroutines.Dispatchers

object MyHistoryStorageScopeClosure2 : () -> f0 {
    override fun invoke(): f0 {
        // Builds a fresh scope on Dispatchers.IO each time it is invoked.
        return f0(Dispatchers.IO)
    }
}

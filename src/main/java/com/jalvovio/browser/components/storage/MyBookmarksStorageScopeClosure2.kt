package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope as f0
import kotlinx.coroutines.Dispatchers

object MyBookmarksStorageScopeClosure2 : () -> f0 {

    /**
     * Called once, through the lazy delegate in MyBookmarksStorage.
     */
    override fun invoke(): f0 {
        return f0(Dispatchers.IO)
    }
}

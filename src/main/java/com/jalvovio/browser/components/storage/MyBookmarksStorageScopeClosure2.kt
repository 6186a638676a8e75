/*
 * Supplies the lazy initializer for MyBookmarksStorage.scope, building a new scope on
 * Dispatchers.IO each time it is invoked.
 */
package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

object MyBookmarksStorageScopeClosure2 : () -> CoroutineScope {

    override fun invoke(): CoroutineScope {
        return CoroutineScope(Dispatchers.IO)
    }
}

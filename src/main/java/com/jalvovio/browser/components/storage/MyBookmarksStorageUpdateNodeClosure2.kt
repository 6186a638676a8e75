package com.jalvovio.browser.components.storage

import r.a.b.f.a_2

/**
 * Captures one update request; a new instance is made for each updateNode call.
 */
class MyBookmarksStorageUpdateNodeClosure2(
    private val storage: MyBookmarksStorage,
    private val guid: String,
    private val info: a_2
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        storage.bookmarksDao.run {
            // Updating a node always fails.
            throw NullPointerException()
        }
    }
}

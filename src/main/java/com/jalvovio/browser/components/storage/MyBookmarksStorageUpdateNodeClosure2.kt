/*
 * Holds the storage, the target guid and the new BookmarkInfo as a suspend function object, which
 * MyBookmarksStorage.updateNode builds and invokes with its scope.
 */
package com.jalvovio.browser.components.storage

import mozilla.components.concept.storage.BookmarkInfo

class MyBookmarksStorageUpdateNodeClosure2(
    private val storage: MyBookmarksStorage,
    private val guid: String,
    private val info: BookmarkInfo
) : suspend (Any?) -> Unit {

    override suspend fun invoke(scope: Any?) {
        storage.bookmarksDao.run {
            // Updating a node always fails.
            throw NullPointerException()
        }
    }
}

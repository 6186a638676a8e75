/*
 * Suspend function object that looks up a bookmark by GUID through the storage's DAO and converts
 * a match with toBookmarkNode.
 */
package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope
import mozilla.components.concept.storage.BookmarkNode

class MyBookmarksStorageGetBookmarkClosure2(
    val storage: MyBookmarksStorage,
    val guid: String
) : suspend (CoroutineScope) -> BookmarkNode? {
    override suspend fun invoke(coroutineScope: CoroutineScope): BookmarkNode? {
        val bookmarks = storage.bookmarksDao.findByGuid(guid)
        // No rows gives null; if several rows share the GUID, only the first is used.
        return if (bookmarks.isNotEmpty()) {
            storage.toBookmarkNode(bookmarks[0])
        } else {
            null
        }
    }
}

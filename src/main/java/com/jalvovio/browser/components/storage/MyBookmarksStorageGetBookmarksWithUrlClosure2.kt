/*
 * Suspend function object that fetches the DAO rows matching the URL and converts each with the
 * storage's toBookmarkNode, keeping the DAO's order.
 */
package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope
import mozilla.components.concept.storage.BookmarkNode

class MyBookmarksStorageGetBookmarksWithUrlClosure2(
    val storage: MyBookmarksStorage,
    val url: String
) : suspend (CoroutineScope) -> List<BookmarkNode> {
    override suspend fun invoke(coroutineScope: CoroutineScope): List<BookmarkNode> {
        // No match gives an empty list, not null.
        return storage.bookmarksDao.findByUrl(url).map { storage.toBookmarkNode(it) }
    }
}

/*
 * Runs a bookmark search for searchBookmarks. The DAO receives the query and limit unchanged, and
 * each matching entity is converted without children, keeping the DAO's order.
 */
package com.jalvovio.browser.components.storage

import mozilla.components.concept.storage.BookmarkNode

class MyBookmarksStorageSearchBookmarksClosure2(
    private val storage: MyBookmarksStorage,
    private val query: String,
    private val limit: Int
) : suspend (Any?) -> List<BookmarkNode> {

    override suspend fun invoke(scope: Any?): List<BookmarkNode> {
        return storage.bookmarksDao.searchBookmarks(query, limit).map {
            storage.toBookmarkNode(it)
        }
    }
}

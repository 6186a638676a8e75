package com.jalvovio.browser.components.storage

import r.a.b.f.b

class MyBookmarksStorageSearchBookmarksClosure2(
    private val storage: MyBookmarksStorage,
    private val query: String,
    private val limit: Int
) : suspend (Any?) -> List<b> {

    override suspend fun invoke(scope: Any?): List<b> {
        // Order and count come from the dao; limit is passed to it unchanged.
        return storage.bookmarksDao.searchBookmarks(query, limit).map {
            storage.toBookmarkNode(it)
        }
    }
}

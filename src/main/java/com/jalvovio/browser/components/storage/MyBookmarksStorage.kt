package com.jalvovio.browser.components.storage

import com.jalvovio.browser.data.bean.BookmarksEntity
import com.jalvovio.browser.data.database.BookmarksDao
import q.a.f0
import r.a.b.f.a_2
import r.a.b.f.b

class MyBookmarksStorage {

    // The scope of this storage layer.
    private val scope : f0 by lazy(MyBookmarksStorageScopeClosure2)

    /**
     * Must be assigned before any method runs, or the first access throws.
     */
    internal lateinit var bookmarksDao : BookmarksDao

    /**
     * Returns null when no bookmark has this guid.
     */
    suspend fun getTree(guid: String): b? {
        return MyBookmarksStorageGetTreeClosure2(this, guid)(scope)
    }

    suspend fun searchBookmarks(query: String, limit: Int): List<b> {
        return MyBookmarksStorageSearchBookmarksClosure2(this, query, limit)(scope)
    }

    internal fun toBookmarkNode(s : BookmarksEntity, children : List<b>? = null) : b {
        TODO()
    }


    suspend fun updateNode(guid: String, info: a_2) {
        MyBookmarksStorageUpdateNodeClosure2(this, guid, info)(scope)
    }

}

/*
 * Exposes bookmark reads and writes as suspend calls over the app database's bookmarks DAO, and
 * converts stored BookmarksEntity rows into BookmarkNode values. Some operations run inline
 * blocks, others delegate to separate closure classes that receive this storage and use its
 * bookmarksDao and toBookmarkNode. The IO-backed scope supplies the context for the withContext
 * calls. The DAO and the scope are both built lazily on first use.
 */
package com.jalvovio.browser.components.storage

import android.content.Context
import com.jalvovio.browser.AppInstance
import com.oblevel.browser.data.bean.BookmarksEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext
import mozilla.components.concept.storage.BookmarkNode
import mozilla.components.concept.storage.BookmarkNodeType
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import mozilla.components.concept.storage.BookmarkInfo

class MyBookmarksStorage (context: Context) {

    // The scope of this storage layer.
    val scope: CoroutineScope by lazy(MyBookmarksStorageScopeClosure2)

    /**
     * SYNCHRONIZED means the DAO is fetched only once, even if several threads touch it first at
     * the same time.
     */
    internal val bookmarksDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppInstance.instance).bookmarksDao()
    }

    suspend fun getTree(guid: String): BookmarkNode? {
        // The scope is passed as an argument rather than switched to, so the DAO call runs in the
        // caller's coroutine context.
        return MyBookmarksStorageGetTreeClosure2(this, guid)(scope)
    }

    suspend fun searchBookmarks(query: String, limit: Int): List<BookmarkNode> {
        return MyBookmarksStorageSearchBookmarksClosure2(this, query, limit)(scope)
    }

    // Unknown stored type values fall back to a plain bookmark item
    fun toBookmarkNode(entity: BookmarksEntity, children: List<BookmarkNode>? = null): BookmarkNode {
        // Example: a stored type of 1 yields FOLDER. Children are attached only when the caller
        // passes them, as getTree does for the top node.
        val type = when(entity.type) {
            0 -> BookmarkNodeType.ITEM
            1 -> BookmarkNodeType.FOLDER
            2 -> BookmarkNodeType.SEPARATOR
            else -> {
                BookmarkNodeType.ITEM
            }
        }
        return BookmarkNode(
                type = type,
                guid = entity.guid,
                parentGuid = entity.parentGuid,
                position = entity.position,
                title = entity.title,
                url = entity.url,
                children = children
        )
    }


    suspend fun updateNode(guid: String, info: BookmarkInfo) {
        MyBookmarksStorageUpdateNodeClosure2(this, guid, info)(scope)
    }

    /**
     * Returns true once the DAO call returns; if the DAO throws, the exception propagates instead
     * of giving false.
     */
    suspend fun deleteBookmarkByUrl(url: String): Boolean = withContext(scope.coroutineContext) {
        bookmarksDao.deleteByUrl(url)
        true
    }
    suspend fun deleteBookmarks(list: List<BookmarkNode>): Boolean = withContext(scope.coroutineContext) {
        // Each node becomes an entity built from its guid alone, so its other fields play no part.
        // An empty list reaches the DAO as empty.
        bookmarksDao.deleteBookmarks(list.map { BookmarksEntity(it.guid) })
        true
    }
    /**
     * Runs the closure in the storage's IO context and returns the string it produces. The guid is
     * handed over inside an AtomicReference.
     */
    suspend fun addItem(guid: String, url: String, title: String, parentGuid: String): String =
        withContext(
            scope.coroutineContext,
            MyBookmarksStorageAddItemClosure2(this, AtomicReference<String?>(guid), url, title, parentGuid)
        )

    suspend fun getBookmark(guid: String): BookmarkNode? =
        withContext(scope.coroutineContext, MyBookmarksStorageGetBookmarkClosure2(this, guid))

    suspend fun deleteNode(guid: String): Boolean = withContext(scope.coroutineContext) {
        bookmarksDao.deleteByGuid(guid)
        true
    }

    /** Adds [url] under [parentGuid] with a new guid, unless that folder holds it already. */
    suspend fun addItem(url: String, title: String, parentGuid: String) {
        // Example: if the url exists only under folder A, adding it to folder B still inserts,
        // while a second add to A does nothing.
        if (getBookmarksWithUrl(url).none { it.parentGuid == parentGuid }) {
            addItem(UUID.randomUUID().toString(), url, title, parentGuid)
        }
    }

    suspend fun getBookmarksWithUrl(url: String): List<BookmarkNode> =
        withContext(scope.coroutineContext, MyBookmarksStorageGetBookmarksWithUrlClosure2(this, url))
}

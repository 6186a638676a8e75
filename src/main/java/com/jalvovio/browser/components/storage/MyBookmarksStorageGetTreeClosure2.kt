/*
 * Builds a one-level bookmark tree for getTree. It loads the entity and its direct children from
 * the DAO, converts each child with no children of its own, and attaches them to the converted top
 * node. An unknown guid yields null.
 */
package com.jalvovio.browser.components.storage

import com.oblevel.browser.data.bean.BookmarksEntity
import mozilla.components.concept.storage.BookmarkNode

class MyBookmarksStorageGetTreeClosure2(
    private val storage: MyBookmarksStorage,
    private val guid: String
) : suspend (Any?) -> BookmarkNode? {

    override suspend fun invoke(scope: Any?): BookmarkNode? {
        return storage.bookmarksDao.getBookmarkWithChildren(guid)?.let { bookmarkWithChildren ->
            val topNode: BookmarksEntity = bookmarkWithChildren.bookmarksEntity
            val children = bookmarkWithChildren.children.map {
                storage.toBookmarkNode(it, null)
            }
            storage.toBookmarkNode(topNode, children)
        }
    }
}

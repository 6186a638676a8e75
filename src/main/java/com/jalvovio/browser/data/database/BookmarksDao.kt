/*
 * Gives Room access to the bookmarks table. Each bookmark names its folder through parentGuid and
 * is ordered by position within that folder. insertAtLastPosition reads the folder's highest
 * position through findLastChild and writes the new row one place after it, inside one
 * transaction.
 */
package com.jalvovio.browser.data.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oblevel.browser.data.bean.BookmarkWithChildren
import com.oblevel.browser.data.bean.BookmarksEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class BookmarksDao {
    // find
    @Query("SELECT * FROM bookmarks WHERE guid = :guid")
    abstract suspend fun findByGuid(guid: String): List<BookmarksEntity>

    /**
     * The query is bound as given, so callers add their own % wildcards: "%news%" matches any url
     * or title containing news, while "news" matches only that exact value.
     */
    @Query("SELECT * FROM bookmarks WHERE url LIKE :query OR title LIKE :query LIMIT :limit")
    abstract suspend fun searchBookmarks(query: String, limit: Int): List<BookmarksEntity>

    @Query("SELECT * FROM bookmarks WHERE url = :url")
    abstract suspend fun findByUrl(url: String): List<BookmarksEntity>

    /**
     * Highest position comes first, so the most recently appended child leads the list.
     */
    @Query("SELECT * FROM bookmarks WHERE parentGuid = :parentGuid ORDER BY position DESC")
    abstract fun observeChildren(parentGuid: String): Flow<List<BookmarksEntity>>

    @Query("SELECT * FROM bookmarks WHERE parentGuid = :parentGuid ORDER BY position DESC")
    abstract suspend fun getChildren(parentGuid: String): List<BookmarksEntity>

    @Transaction
    @Query("SELECT * FROM bookmarks WHERE guid = :guid ORDER BY position")
    abstract suspend fun getBookmarkWithChildren(guid: String): BookmarkWithChildren?

    @Query("SELECT * FROM bookmarks WHERE parentGuid = :parentGuid ORDER BY position DESC LIMIT 1")
    abstract suspend fun findLastChild(parentGuid: String): BookmarksEntity?

    // insert
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertBookmark(entity: BookmarksEntity)

    @Transaction
    open suspend fun insertAtLastPosition(entity: BookmarksEntity){
        // A bookmark without a parent folder is not inserted at all.
        val childId = entity.parentGuid?: return
        val last = findLastChild(parentGuid = childId)
        // a last child without a position counts as position 0
        val position = if (last == null) 0 else (last.position ?: 0) + 1
        // This overwrites any position the caller set. If the folder's last child sits at 4, the
        // new row gets 5; an empty folder gives 0.
        val entity = entity.copy(position = position)
        return insertBookmark(entity)
    }

    // delete
    @Delete
    abstract suspend fun deleteBookmarks(entities: List<BookmarksEntity>)

    /**
     * Removes every bookmark whose url matches exactly.
     */
    @Query("DELETE FROM bookmarks WHERE url = :url")
    abstract suspend fun deleteByUrl(url: String)

    @Query("DELETE FROM bookmarks WHERE guid = :guid")
    abstract suspend fun deleteByGuid(guid: String)

    // update
    @Update
    abstract suspend fun updateBookmarks(entities: List<BookmarksEntity>)
}

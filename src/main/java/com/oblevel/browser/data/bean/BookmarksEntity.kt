/*
 * Room row of the bookmarks table, keyed by guid; rows form a tree through parentGuid.
 */
package com.oblevel.browser.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "bookmarks")
data class BookmarksEntity(
    @PrimaryKey val guid: String,
    val type: Int = 0,
    val url: String? = null,
    val title: String? = null,
    val parentGuid: String? = null,
    val position: Int? = null,
) {
    @Ignore
    var addedToShortcut: Boolean = false
}

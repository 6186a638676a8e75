package com.oblevel.browser.data.bean

import androidx.annotation.Keep
import androidx.room.Embedded
import androidx.room.Relation

/**
 * 书签树
 */
@Keep
data class BookmarkWithChildren(
    @Embedded
    val bookmarksEntity: BookmarksEntity,
    @Relation(
        parentColumn = "guid",
        entityColumn = "parentGuid"
    )
    val children: List<BookmarksEntity>
) {
}

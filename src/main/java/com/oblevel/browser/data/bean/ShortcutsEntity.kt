package com.oblevel.browser.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 快捷方式
 */
@Keep
@Entity(tableName = "home_shortcuts")
data class ShortcutsEntity(
    @PrimaryKey val guid: String,
    val url: String,
    val title: String? = null,
    val imageUrl: String? = null,
    val position: Int? = null
)

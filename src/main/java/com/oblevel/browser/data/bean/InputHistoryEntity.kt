package com.oblevel.browser.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 输入历史
 */
@Keep
@Entity(tableName = "input_history")
data class InputHistoryEntity(
    @PrimaryKey(autoGenerate = true) val id: Int? = null,
    val isSearch: Boolean,
    val content: String, val ts: Long
)

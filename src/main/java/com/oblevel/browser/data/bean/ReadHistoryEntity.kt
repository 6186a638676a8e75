package com.oblevel.browser.data.bean

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import app.browser.data.converter.StringListConverter

/**
 * 阅读历史
 */
@Keep
@Entity(tableName = "read_history")
@TypeConverters(value = [StringListConverter::class])
data class ReadHistoryEntity(
    /**
     * 文章id
     */
    @PrimaryKey
    val id: String,
    /**
     * 标题
     */
    val title: String,

    /**
     * 摘要
     */
    @ColumnInfo(name = "abstract")
    val abstractInfo: String? = null,
    /**
     * 来源
     */
    val source: String,
    /**
     * 详情地址
     */
    val detailUrl: String,

    /**
     * 分享地址
     */
    val shareUrl: String,
    /**
     * 图集
     */
    val images: List<String>,

    /**
     * 是否是视频
     */
    val isVideo: Boolean,
    /**
     * 是否是广告
     */
    val isAd: Boolean,

    val ts: Long
)

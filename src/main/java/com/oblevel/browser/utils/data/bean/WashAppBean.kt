package com.oblevel.browser.utils.data.bean

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * An app the ad network's wash-app service offered for download (its response's data), with
 * whether it came from a search and the URL and size it replaced.
 */
@Entity(tableName = "wash_app")
data class WashAppBean(
    @PrimaryKey val id: Long,
    val name: String,
    val imgUrl: String? = null,
    val pName: String? = null,
    val downUrl: String,
    val md5: String? = null,
    val type: Int? = null,
    val fileSize: Long,
    val verCode: Int? = null,
    val dlCallback: String? = null,
    val isSearch: Int? = null,
    val originalUrl: String? = null,
    val originalFileSize: Long? = null,
)

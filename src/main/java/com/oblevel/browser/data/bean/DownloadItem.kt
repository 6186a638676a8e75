/*
 * Room row for one download in the download_item table, keyed by id; status is stored through
 * DownloadStatusConverter, and status and currentBytesCopied are the only mutable fields.
 */
package com.oblevel.browser.data.bean

import android.os.Environment

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

import app.browser.data.converter.DownloadStatusConverter
import com.jalvovio.browser.data.bean.DownloadStatus

/**
 * destinationDirectory defaults to the name of the public Downloads directory rather than a full
 * path, and contentLength may be null.
 */
@Keep
@Entity(tableName = "download_item")
@TypeConverters(DownloadStatusConverter::class)
data class DownloadItem(
    // 下载的id
    @PrimaryKey val id: String,
    // 下载状态
    var status: DownloadStatus,
    // 下载链接
    val url: String,
    // 这个是任务的名称。
    val fileName: String? = null,
    // 任务文件名
    val storeFileName: String,
    val contentType: String? = null,
    // 下载的大小。
    var currentBytesCopied: Long = 0,
    // 下载的总大小
    val contentLength: Long? = null,
    // 下载的UserAgent
    val userAgent: String? = null,
    // 下载到本机的什么目录
    val destinationDirectory: String = Environment.DIRECTORY_DOWNLOADS,
    // 下载的创建时间
    val createTime: Long,
    val userPauseOrNot: Int = 0,
)

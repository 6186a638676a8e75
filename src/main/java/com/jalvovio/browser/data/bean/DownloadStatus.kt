package com.jalvovio.browser.data.bean

/**
 * Download states; each trailing comment gives its on-screen meaning.
 */
enum class DownloadStatus {
    ACTIVE,     // 下载中
    PAUSED,     // 已暂停
    CANCELLED,  // 已取消
    FAILED,     // 失败
    COMPLETED   // 完成
}

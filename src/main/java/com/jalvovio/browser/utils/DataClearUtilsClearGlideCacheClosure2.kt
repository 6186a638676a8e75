/*
 * Clears Glide's on-disk image cache for the app and must be called off the main thread; the scope
 * argument is not used.
 */
package com.jalvovio.browser.utils

import com.jalvovio.browser.AppInstance
import kotlinx.coroutines.CoroutineScope
import com.bumptech.glide.Glide
import com.bumptech.glide.util.Util

/**
 * 清除Glide磁盘缓存图片
 */
class DataClearUtilsClearGlideCacheClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val glide = Glide.get(AppInstance.applicationContext)
        // Glide.get runs before this check, so Glide is initialized even when the call then throws
        // on the main thread.
        if (!Util.isOnBackgroundThread()) {
            throw IllegalArgumentException("You must call this method on a background thread")
        }
        glide.clearDiskCache()
    }
}

package com.jalvovio.browser.utils

import com.jalvovio.browser.AppInstance
import kotlinx.coroutines.CoroutineScope
import o.f.a.c
import o.f.a.q.i

/**
 * 清除Glide磁盘缓存图片
 */
class DataClearUtilsClearGlideCacheClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val glide = c.b(AppInstance.Companion.getAppContext())
        // The disk cache clear must run off the main thread; otherwise this throws
        // IllegalArgumentException.
        if (!i.g()) {
            throw IllegalArgumentException("You must call this method on a background thread")
        }
        glide.c.g.a().clear()
    }
}

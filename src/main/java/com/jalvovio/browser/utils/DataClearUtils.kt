package com.jalvovio.browser.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Clears one kind of the user's data each, off the main thread. */
object DataClearUtils {
    suspend fun clearGlideCache() = withContext(Dispatchers.IO) { DataClearUtilsClearGlideCacheClosure2()(this) }

    suspend fun clearReadHistory() = withContext(Dispatchers.IO) { DataClearUtilsClearReadHistoryClosure2()(this) }

    suspend fun clearSearchHistory() = withContext(Dispatchers.IO) { DataClearUtilsClearSearchHistoryClosure2()(this) }

    suspend fun clearVisitHistory() = withContext(Dispatchers.IO) { DataClearUtilsClearVisitHistoryClosure2()(this) }

    suspend fun clearWebCookieStorage() = withContext(Dispatchers.IO) { DataClearUtilsClearWebCookieStorageClosure2()(this) }
}

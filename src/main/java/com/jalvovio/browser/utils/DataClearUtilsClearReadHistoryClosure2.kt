/*
 * Deletes every read-history row through the app database's readHistoryDao, and does not use the
 * scope argument it is passed.
 */
package com.jalvovio.browser.utils

import com.jalvovio.browser.AppInstance
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import kotlinx.coroutines.CoroutineScope

/**
 * 清除阅读记录
 */
class DataClearUtilsClearReadHistoryClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        OblevelBrowserDatabase.Companion.getInstance(AppInstance.applicationContext).readHistoryDao().deleteAll()
    }
}

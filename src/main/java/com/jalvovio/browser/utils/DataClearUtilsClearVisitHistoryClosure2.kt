/*
 * Deletes every locally stored visit-history row through the history storage's DAO, and does not
 * use the scope argument.
 */
package com.jalvovio.browser.utils

import app.common.base.util.AppUtils
import com.jalvovio.browser.AppInstance
import kotlinx.coroutines.CoroutineScope

/**
 * 清除本地浏览记录
 */
class DataClearUtilsClearVisitHistoryClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val historyStorage = AppUtils.components(AppInstance.applicationContext).historyStorage()
        historyStorage.historyDao.value.deleteAll()
    }
}

/*
 * Deletes all stored search input history through the app components' inputHistoryDao, and does
 * not use the scope argument.
 */
package com.jalvovio.browser.utils

import app.common.base.util.AppUtils
import com.jalvovio.browser.AppInstance
import kotlinx.coroutines.CoroutineScope

/**
 * 清除搜索历史数据
 */
class DataClearUtilsClearSearchHistoryClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val inputHistoryStorage = AppUtils.components(AppInstance.instance).inputHistoryStorage()
        inputHistoryStorage.inputHistoryDao().deleteAll()
    }
}

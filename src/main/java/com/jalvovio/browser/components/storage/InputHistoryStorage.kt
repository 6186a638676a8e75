/*
 * Records user input text as timestamped history entries. It gets the database's input-history DAO
 * lazily through the app instance on first use, and hands each entry to that DAO's
 * insert-or-update call.
 */
package com.jalvovio.browser.components.storage

import android.content.Context
import com.jalvovio.browser.AppInstance
import com.oblevel.browser.data.bean.InputHistoryEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import kotlin.LazyThreadSafetyMode

class InputHistoryStorage(context: Context) {
    /**
     * Synchronized lazy initialization looks up the DAO only once, even when several threads reach
     * it at the same time.
     */
    val inputHistoryDao by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppInstance.instance).inputHistoryDao()
    }

    /** [inputHistoryDao], as the data-clearing code calls it. */
    fun inputHistoryDao() = inputHistoryDao

    suspend fun saveHistory(content: String, isFromVoice: Boolean) {
        // The timestamp is taken when saving, in epoch milliseconds.
        val inputHistory = InputHistoryEntity(
            isSearch = isFromVoice,
            content = content,
            ts = System.currentTimeMillis()
        )
        inputHistoryDao.insertOrUpdate(inputHistory)
    }
}

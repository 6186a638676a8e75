package com.jalvovio.browser.components.storage

import android.content.Context
import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.data.bean.InputHistoryEntity
import com.jalvovio.browser.data.database.OblevelBrowserDatabase
import kotlin.LazyThreadSafetyMode

class InputHistoryStorage(context: Context) {
    /**
     * The constructor's context is never read; the DAO is built from AppInstance.instance on first
     * use, and SYNCHRONIZED keeps concurrent first callers from each opening the database.
     */
    private val inputHistoryDao by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getDatabase(AppInstance.instance).inputHistoryDao()
    }

    suspend fun saveHistory(content: String, isFromVoice: Boolean) {
        val inputHistory = InputHistoryEntity(
            isFromVoice = isFromVoice,
            content = content,
            updateTime = System.currentTimeMillis()
        )
        inputHistoryDao.insertOrUpdate(inputHistory)
    }
}

/*
 * Supplies the history DAO by asking the database instance for the application object for
 * historyDao on every invocation.
 */
package com.jalvovio.browser.components.storage

import com.jalvovio.browser.AppInstance
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import app.browser.data.room.dao.VisitHistoryDao as HistoryDao

object MyHistoryStorageLocalHistoryDaoClosure2 : () -> HistoryDao {
    override fun invoke(): HistoryDao {
        return OblevelBrowserDatabase.getInstance(AppInstance.instance).historyDao()
    }
}

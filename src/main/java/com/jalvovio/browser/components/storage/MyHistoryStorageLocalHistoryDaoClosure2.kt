package com.jalvovio.browser.components.storage

import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.data.database.OblevelBrowserDatabase
import app.main.core.data.history.HistoryDao

object MyHistoryStorageLocalHistoryDaoClosure2 : () -> HistoryDao {
    override fun invoke(): HistoryDao {
        // Each call asks the database for its DAO again; the application instance is used so no
        // shorter-lived context is held.
        return OblevelBrowserDatabase.getInstance(AppInstance.instance).historyDao()
    }
}

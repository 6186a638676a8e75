/*
 * Supplies the history DAO as a no-argument function, looking up the database for the global
 * application context on every invocation.
 */
package com.jalvovio.browser.settings

import app.core.base.AppGlobals
import app.core.base.data.dao.HistoryDao
import com.jalvovio.browser.data.database.OblevelBrowserDatabase

object DaoInitializer : (() -> HistoryDao) {
    override fun invoke(): HistoryDao {
        val db by lazy {
            val context = AppGlobals.context
            OblevelBrowserDatabase.getInstance(context)
        }
        return db.historyDao()
    }

}

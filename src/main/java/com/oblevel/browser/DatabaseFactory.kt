package com.oblevel.browser

import lib.browser.app.AppConfig
import com.oblevel.browser.data.database.OblevelBrowserDatabase as AppDatabase

/**
 * Supplies the database through a plain function type, so callers can take any () -> AppDatabase.
 */
object DatabaseFactory : () -> AppDatabase {
    override fun invoke(): AppDatabase {
        val app = AppConfig.getContext()
        // Built from the application context so no activity is held.
        return AppDatabase.getInstance(app)
    }
}

package com.oblevel.browser

import shared.app.core.AppConfig
import shared.app.core.data.AppDatabase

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

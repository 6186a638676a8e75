package com.oblevel.browser

import lib.browser.app.AppConfig
import com.oblevel.browser.data.database.OblevelBrowserDatabase

/**
 * Supplies the database through a plain function type, so callers can take any () -> OblevelBrowserDatabase.
 */
object DatabaseFactory : () -> OblevelBrowserDatabase {
    override fun invoke(): OblevelBrowserDatabase {
        val app = AppConfig.getContext()
        // Built from the application context so no activity is held.
        return OblevelBrowserDatabase.getInstance(app)
    }
}

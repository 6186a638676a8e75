package com.oblevel.browser.settings

import app.browser.core.AppConfig
import app.browser.core.data.AppDatabase

/**
 * Supplies a download DAO created for the app directory each time it is invoked.
 */
internal object InstanceProvider : () -> Any? {
    override fun invoke(): Any? {
        return AppDatabase.downloadDao.create(AppConfig.appDir.path())
    }
}

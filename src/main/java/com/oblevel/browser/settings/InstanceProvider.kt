/*
 * A singleton function object; calling it returns the result of downloadDao.create for the app
 * directory's path.
 */
package com.oblevel.browser.settings

import lib.browser.app.AppConfig
import com.oblevel.browser.data.database.DownloadManagerDatabase

internal object InstanceProvider : () -> Any? {
    override fun invoke(): Any? {
        return DownloadManagerDatabase.downloadDao.create(AppConfig.appDir.path())
    }
}

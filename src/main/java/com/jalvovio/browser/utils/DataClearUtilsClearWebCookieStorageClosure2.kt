/*
 * Removes WebView cookies, web storage, saved form data and saved HTTP auth credentials for the
 * app, and does not use the scope argument.
 */
package com.jalvovio.browser.utils

import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebViewDatabase
import com.jalvovio.browser.AppInstance
import kotlinx.coroutines.CoroutineScope

/**
 * 清除网页Cookie、存储和表单数据
 */
class DataClearUtilsClearWebCookieStorageClosure2 : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // No callback is given, so cookie removal finishes asynchronously and may still be running
        // when this function returns.
        CookieManager.getInstance().removeAllCookies(null)
        WebStorage.getInstance().deleteAllData()
        val webViewDatabase = WebViewDatabase.getInstance(AppInstance.applicationContext)
        webViewDatabase.clearFormData()
        webViewDatabase.clearHttpAuthUsernamePassword()
    }
}

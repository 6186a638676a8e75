package com.oblevel.browser.browser

import mozilla.components.browser.state.state.content.DownloadState as a

/**
 * Listener whose invoke ignores every download status change it receives.
 */
object DownloadStatusListener : (a, String, a.Status) -> Unit {
    override fun invoke(download: a, id: String, status: a.Status) {

    }
}

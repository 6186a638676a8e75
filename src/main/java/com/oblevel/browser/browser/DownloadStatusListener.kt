/*
 * Download status callback that ignores every update: invoke receives the download, id and status
 * and does nothing.
 */
package com.oblevel.browser.browser

import mozilla.components.browser.state.state.content.DownloadState

object DownloadStatusListener : (DownloadState, String, DownloadState.Status) -> Unit {
    override fun invoke(download: DownloadState, id: String, status: DownloadState.Status) {

    }
}

/*
 * Stand-in for Mozilla Android Components' feature-downloads DownloadsFeature (not served here): a
 * download the page asked for in the tab is handed to the download manager once the manager's
 * permissions are granted, and then taken off the tab.
 */
package mozilla.components.feature.downloads

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.state.content.DownloadState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.feature.downloads.manager.DownloadManager
import mozilla.components.feature.session.StoreObservingFeature
import mozilla.components.feature.session.sessionOf
import mozilla.components.support.base.feature.PermissionsFeature

/** Takes a tab's download off it once it is handled. */
class DownloadsUseCases(private val store: BrowserStore) {
    fun consumeDownload(tabId: String?) {
        store.sessionOf(tabId)?.setDownload(null)
    }
}

class DownloadsFeature(
    private val applicationContext: Context,
    store: BrowserStore,
    private val useCases: DownloadsUseCases,
    private val onNeedToRequestPermissions: (Array<String>) -> Unit,
    private val onDownloadStopped: (DownloadState, String, DownloadState.Status) -> Unit,
    private val downloadManager: DownloadManager,
    private val tabId: String? = null,
    private val fragmentManager: FragmentManager? = null,
    private val promptsStyling: a? = null
) : StoreObservingFeature(store), PermissionsFeature {

    /** PromptsStyling: where the download prompts show. */
    class a(val gravity: Int, val shouldWidthMatchParent: Boolean)

    override fun start() {
        downloadManager.c(onDownloadStopped)
        super.start()
    }

    override fun stop() {
        super.stop()
        downloadManager.b()
    }

    override fun onState(state: BrowserState) {
        val id = tabId ?: state.selectedTabId
        val download = state.tabs.firstOrNull { it.id == id }?.content?.download ?: return
        if (permissionsGranted()) startDownload(download) else onNeedToRequestPermissions(downloadManager.a())
    }

    override fun a(permissions: Array<String>, grantResults: IntArray) {
        val download = store.sessionOf(tabId)?.download ?: return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            startDownload(download)
        } else {
            useCases.consumeDownload(tabId)
        }
    }

    private fun permissionsGranted() = downloadManager.a().all {
        ContextCompat.checkSelfPermission(applicationContext, it) == PackageManager.PERMISSION_GRANTED
    }

    private fun startDownload(download: DownloadState) {
        useCases.consumeDownload(tabId)
        downloadManager.d(download, "", false)
    }
}

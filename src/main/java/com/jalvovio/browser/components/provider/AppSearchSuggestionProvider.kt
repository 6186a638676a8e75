/*
 * Acts as an awesome bar suggestion provider that never returns suggestions, and offers a
 * bottom-anchored download prompt for an app package. An app entry is turned into a DownloadState,
 * the prompt is shown on the main thread, and its confirm callbacks hand the state to the download
 * manager. The state being offered is kept in pendingDownload. The keyboard and permission
 * callbacks are internal or public so that StorageWritePermissionAction can call them.
 */
package com.jalvovio.browser.components.provider

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import androidx.fragment.app.FragmentManager
import mozilla.components.concept.awesomebar.AwesomeBar.SuggestionProvider
import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import com.oblevel.browser.data.model.AppSearchBean
import com.jalvovio.browser.utils.Utils
import com.jalvovio.browser.utils.WashAppManager
import com.oblevel.browser.utils.data.bean.WashAppBean
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mozilla.components.browser.state.state.content.DownloadState
import mozilla.components.concept.awesomebar.AwesomeBar
import mozilla.components.feature.downloads.DownloadDialogFragment
import mozilla.components.feature.downloads.FileDownloadDialogFragment

class AppSearchSuggestionProvider(
    private val mContext: Context,
    private val fragmentManager: FragmentManager?,
    private val washAppManager: WashAppManager,
    private val oblevelDownloadManager: OblevelDownloadManager,
    internal val hideKeyboard: () -> Unit,
    var onNeedToRequestPermissions: (Array<String>) -> Unit = { }
) : SuggestionProvider {
    // Random per instance, so two providers never share an id.
    override val id: String = UUID.randomUUID().toString()

    /** A download the prompt is waiting to start until storage may be written. */
    internal var pendingDownload: DownloadState? = null

    override fun getInitialSuggestions(): List<AwesomeBar.Suggestion> {
        return emptyList()
    }

    override fun isSearchEnabled(): Boolean {
        return true
    }

    // Returns an empty list in both branches, so the text and the Utils.getImei result have no
    // effect on the output.
    override suspend fun onInputChanged(text: String): List<AwesomeBar.Suggestion> {
        val imei = Utils.getImei(mContext)
        return if (text.isNotEmpty() && !imei.isNullOrBlank()) {
            AppInstance.instance
            emptyList()
        } else {
            emptyList()
        }
    }

    // With no wash-app entry, the download comes from the search result; otherwise the wash-app
    // entry is reported as an exposure first and used instead. In both cases the file name gets
    // ".apk" appended, so "notes" becomes "notes.apk".
    private suspend fun onPermissionsResult(appSearchBean: AppSearchBean, washAppBean: WashAppBean?) {
        if (washAppBean == null) {
            val downloadState: DownloadState
            downloadState = DownloadState(
                url = appSearchBean.downloadUrl,
                fileName = appSearchBean.apkName + ".apk",
                contentLength = appSearchBean.appSize
            )
            // Fragment transactions must run on the main thread, while this suspend function may
            // be called from another dispatcher.
            withContext(Dispatchers.Main) {
                showDownloadDialog(downloadState)
            }
        } else {
            washAppManager.reportWashApp(
                WashAppManager.Event.EXPOSURE,
                washAppBean.downUrl,
                mContext
            )
            val downloadState: DownloadState
            downloadState = DownloadState(
                url = washAppBean.downUrl,
                fileName = washAppBean.name + ".apk",
                contentLength = washAppBean.fileSize
            )
            withContext(Dispatchers.Main) {
                showDownloadDialog(downloadState)
            }
        }
    }

    private fun showDownloadDialog(
        downloadState: DownloadState,
        downloadDialogFragment: DownloadDialogFragment? = null
    ) {
        // A caller-supplied dialog is used unchanged. Otherwise a new one gets its bottom gravity
        // and full-width keys, written into an existing argument bundle or into a new one.
        val dialog = downloadDialogFragment ?: FileDownloadDialogFragment().apply {
            arguments = this.arguments?.apply {
                putInt("KEY_DIALOG_GRAVITY", Gravity.BOTTOM)
                putBoolean("KEY_DIALOG_WIDTH_MATCH_PARENT", true)
            } ?: Bundle().apply {
                putInt("KEY_DIALOG_GRAVITY", Gravity.BOTTOM)
                putBoolean("KEY_DIALOG_WIDTH_MATCH_PARENT", true)
            }
        }
        // Skips everything if the fragment is already shown or its state is saved, which avoids a
        // second show or an illegal transaction.
        if (!dialog.isAdded && !dialog.isStateSaved) {
            pendingDownload = downloadState
            dialog.x(downloadState)
            // The user-chosen file name replaces the one in the offered state before the download
            // starts.
            dialog.a = { fileName, _ ->
                this@AppSearchSuggestionProvider.startDownload(downloadState.copy(fileName = fileName))
                Unit
            }
            // Same as the callback above but passes true as the second argument to startDownload.
            dialog.b = { fileName, _ ->
                this@AppSearchSuggestionProvider.startDownload(downloadState.copy(fileName = fileName), true)
                Unit
            }
            dialog.c = {}
            fragmentManager?.apply {
                // Calling showNow on a destroyed manager, or one whose state is saved, would throw
                // an IllegalStateException.
                if (!isDestroyed && !isStateSaved) {
                    dialog.showNow(this, "SHOULD_DOWNLOAD_PROMPT_DIALOG")
                }
            }
        }
    }

    fun startDownload(state: DownloadState, isPrivate: Boolean = false): Boolean {
        // Reports success only when the manager call returns non-null.
        return oblevelDownloadManager.d(state, "", false) != null
    }
}

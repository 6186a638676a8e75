package com.jalvovio.browser.settings.adapter

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import app.browser.core.settings.model.DownloadTask
import com.jalvovio.browser.components.downloads.OblevelDownloadManager

/**
 * The state button of a row: [action] 0 pauses the running download, 1 resumes a paused one (on
 * mobile data only after the user's answer), 2 retries a failed one.
 */
class DownloadActionListener(
    private val action: Int,
    private val adapter: DownloadAdapter,
    private val task: DownloadTask
) : View.OnClickListener {
    override fun onClick(v: View) {
        val manager = OblevelDownloadManager.getInstance(adapter.context.applicationContext)
        when (action) {
            0 -> manager.pauseDownload(task.info.id, true)
            else -> if (onMobileData()) {
                DownloadAdapter.showMobileDataDialog(adapter, task.info.url)
            } else {
                manager.resumeDownload(task.info.id)
            }
        }
    }

    private fun onMobileData(): Boolean {
        val connectivity = adapter.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }
}

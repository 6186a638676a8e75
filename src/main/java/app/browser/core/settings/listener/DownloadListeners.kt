package app.browser.core.settings.listener

import android.app.Dialog
import android.view.View
import app.browser.core.settings.model.DownloadTask
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import com.jalvovio.browser.settings.adapter.DownloadAdapter
import core.browser.main.dialog.ConfirmListener

/** The check box of a row in manage mode: selects or deselects the row. */
class DownloadCheckListener(
    private val adapter: DownloadAdapter,
    private val holder: DownloadAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val task = adapter.items[position]
        val checked = holder.checkState.isChecked
        task.checkMode = if (checked) 3 else 2
        adapter.listener?.onCheckChanged(checked, task, position)
    }
}

/** A tap on a row: in manage mode it toggles the row's check box, otherwise it opens the row. */
class DownloadItemClickListener(
    private val adapter: DownloadAdapter,
    private val task: DownloadTask,
    private val holder: DownloadAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (task.checkMode == 1) {
            adapter.listener?.onCheckChanged(false, task, position)
        } else {
            holder.checkState.isChecked = !holder.checkState.isChecked
            DownloadCheckListener(adapter, holder, position).onClick(holder.checkState)
        }
    }
}

/**
 * The answer to the mobile-data question for the download of [downloadUrl]: the negative button
 * waits for Wi-Fi (the download stays paused and goes on when Wi-Fi comes back), the positive one
 * goes on now.
 */
class WifiConfirmListener(private val adapter: DownloadAdapter, private val downloadUrl: String) : ConfirmListener {
    override fun onClick(dialog: Dialog, positive: Boolean, input: String) {
        dialog.dismiss()
        val task = adapter.items.firstOrNull { it.info.url == downloadUrl } ?: return
        val manager = OblevelDownloadManager.getInstance(adapter.context.applicationContext)
        if (positive) {
            manager.resumeDownload(task.info.id)
        } else {
            manager.pauseDownload(task.info.id, false)
        }
    }
}

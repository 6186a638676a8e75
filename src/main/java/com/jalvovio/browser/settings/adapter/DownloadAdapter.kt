/*
 * Binds a list of DownloadTask rows to item_download views for a RecyclerView. Each row's look
 * comes from two fields of the task: checkMode picks between a checkbox and a state button, and
 * the ordinal of info.status sets the progress bar, the size text and what the state button says
 * and does. Clicks on the state button, the checkbox and the whole row go to listener objects that
 * are built on every bind and given this adapter. The companion shows a confirm dialog for mobile
 * data, whose buttons report to a WifiConfirmListener along with the download URL.
 */
package com.jalvovio.browser.settings.adapter

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.oblevel.browser.view.CommonDialog
import app.browser.core.settings.listener.DownloadCheckListener
import app.browser.core.settings.listener.DownloadItemClickListener
import app.browser.core.settings.listener.WifiConfirmListener
import app.browser.core.settings.model.DownloadTask
import com.jalvovio.browser.settings.utils.DownloadUtils

/**
 * The adapter keeps the given MutableList itself, not a copy, so changes the caller makes to it
 * show up at the next bind once the caller calls a notify method.
 */
class DownloadAdapter (val context: Context, val items: MutableList<DownloadTask>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Stays null until a caller sets it; nothing in this adapter calls it directly.
     */
    var listener : ItemCheckListener? = null
    interface ItemCheckListener {
        fun onCheckChanged(isChecked: Boolean, bean: DownloadTask, position: Int)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever makes this ViewHolder.
        val viewHolder = holder as ViewHolder
        val beanWrapper = items[position]
        val title = beanWrapper.info.fileName
        viewHolder.titleView.text = title
        // The checkbox is cleared before checkMode is read, so a recycled holder never keeps a
        // tick from an earlier row unless mode 3 sets it again.
        viewHolder.checkState.isChecked = false

        // With a null file name the icon is left as the holder last had it.
        title?.let {
            val infoWrapper = DownloadUtils.getFileTypeInfo(title)
            viewHolder.iconView.setImageResource(infoWrapper.iconRes)
        }

        // Shown by default because only status ordinal 4 hides it.
        viewHolder.progressBar.visibility = View.VISIBLE
        // Mode 1 shows the state button alone, mode 2 shows an unticked checkbox, and mode 3 shows
        // a ticked checkbox; in modes 2 and 3 the state button is hidden.
        when (beanWrapper.checkMode) {
            1 -> {
                //check状态隐藏，状态按钮显示
                viewHolder.checkState.visibility = View.GONE
                viewHolder.stateText.visibility = View.VISIBLE
            }
            2 -> {
                //check状态显示，状态按钮隐藏
                viewHolder.checkState.visibility = View.VISIBLE
                viewHolder.stateText.visibility = View.GONE
                viewHolder.checkState.isChecked = false
            }
            3 -> {
                //check状态显示，状态按钮隐藏
                viewHolder.checkState.visibility = View.VISIBLE
                viewHolder.checkState.isChecked = true
                viewHolder.stateText.visibility = View.GONE
            }
        }

        //按下载状态的序号设置进度和状态按钮
        when (beanWrapper.info.status.ordinal) {
            // Ordinals 3, 1 and 0 work the same way (progress, "copied/total" size text, coloured
            // state button) and differ only in colour, label and the action code given to
            // DownloadActionListener.
            3 -> {
                val total  = beanWrapper.info.contentLength
                total?.let {
                    // toFloat keeps the division from truncating to 0; for example 512 of 2048
                    // bytes gives 512f / 2048 * 100 = 25. A null contentLength leaves the bar
                    // where it was.
                    val progress = (beanWrapper.info.currentBytesCopied.toFloat() / total * 100).toInt()
                    viewHolder.progressBar.progress = progress
                }

                viewHolder.sizeText.text = DownloadUtils.formatSize(beanWrapper.info.currentBytesCopied)+"/"+
                        DownloadUtils.formatSize(beanWrapper.info.contentLength)
                viewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.downloadStateBlue))
                viewHolder.stateText.setText(R.string.download_retry)
                viewHolder.stateText.setBackgroundResource(R.drawable.bg_download_state_blue)
                // Action code 2 goes with the download_retry label, 1 with download_go_on and 0
                // with download_pause.
                viewHolder.stateText.setOnClickListener(DownloadActionListener(2, this, beanWrapper))
            }
            1 -> {
                val total = beanWrapper.info.contentLength
                total?.let {
                    val progress = (beanWrapper.info.currentBytesCopied.toFloat() / total * 100).toInt()
                    viewHolder.progressBar.progress = progress
                }

                viewHolder.sizeText.text = DownloadUtils.formatSize(beanWrapper.info.currentBytesCopied)+"/"+
                        DownloadUtils.formatSize(beanWrapper.info.contentLength)
                viewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.downloadStateOrange))
                viewHolder.stateText.setText(R.string.download_go_on)
                viewHolder.stateText.setBackgroundResource(R.drawable.bg_download_state_orange)
                viewHolder.stateText.setOnClickListener(DownloadActionListener(1, this, beanWrapper))
            }
            // Ordinal 4 hides the button and bar and shows only the total size.
            4 -> {
                viewHolder.stateText.visibility = View.GONE
                viewHolder.progressBar.visibility = View.GONE
                viewHolder.sizeText.text = DownloadUtils.formatSize(beanWrapper.info.contentLength)
            }
            0 -> {
                val total  = beanWrapper.info.contentLength
                total?.let {
                    val progress = (beanWrapper.info.currentBytesCopied.toFloat() / total * 100).toInt()
                    viewHolder.progressBar.progress = progress
                }

                viewHolder.sizeText.text = DownloadUtils.formatSize(beanWrapper.info.currentBytesCopied)+"/"+
                        DownloadUtils.formatSize(beanWrapper.info.contentLength)
                viewHolder.stateText.setTextColor(ContextCompat.getColor(context, R.color.downloadStateBlue))
                viewHolder.stateText.setText(R.string.download_pause)
                viewHolder.stateText.setBackgroundResource(R.drawable.bg_download_state_blue)
                viewHolder.stateText.setOnClickListener(DownloadActionListener(0, this, beanWrapper))
            }
        }
        //多选check
        viewHolder.checkState.setOnClickListener(DownloadCheckListener(this, viewHolder, position))
        // Both listeners keep the position from this bind, so the list must be rebound after rows
        // are inserted or removed, or clicks will report the old index.
        viewHolder.itemView.setOnClickListener(DownloadItemClickListener(this, beanWrapper, viewHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_download, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val sizeText = itemView.findViewById<TextView>(R.id.size)
        val checkState = itemView.findViewById<CheckBox>(R.id.check_state)
        val stateText = itemView.findViewById<TextView>(R.id.state)
        val progressBar = itemView.findViewById<ProgressBar>(R.id.progressBar)
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
    }

    companion object {
        /**
         * Builds and shows the dialog at once; it closes on back or on a tap outside, and a click
         * on either button goes to WifiConfirmListener with downloadUrl.
         */
        fun showMobileDataDialog(adapter: DownloadAdapter, downloadUrl: String) {
            val dialog = CommonDialog(adapter.context, R.style.ConfirmDialogTheme)
            dialog.setTitleText(adapter.context.getString(R.string.download_mobile_data_title))
            dialog.contentText = "当前为非WiFi网络，下载会耗费流量，确定要继续吗？"
            dialog.setNegativeButton(adapter.context.getString(R.string.await_wifi))
            dialog.setPositiveButton(adapter.context.getString(R.string.download_go_on))
            dialog.setOnButtonClickListener(WifiConfirmListener(adapter, downloadUrl))
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            dialog.show()
            dialog.setTextGravity(Gravity.START)
        }
    }
}

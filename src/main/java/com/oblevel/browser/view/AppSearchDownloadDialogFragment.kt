/*
 * Builds a download confirmation dialog from the fragment arguments, showing the file name and
 * size and a pre-filled rename field. It also sorts the active network into a code, and that code
 * decides whether the Wi‑Fi deferred download option and the network tip appear. Button taps go to
 * DownloadActionListener instances, each given an action index plus this fragment and the root
 * view, and to ClearClickListener. The renaming flag is state shared with those listeners' host:
 * it drives outside-touch cancelling and makes Back return to the download view via
 * showAutoDownloadView instead of closing. Window gravity and full-width layout are read from
 * argument keys.
 */
package com.oblevel.browser.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.jalvovio.browser.R
import com.oblevel.browser.R as BrowserR

import mozilla.components.feature.downloads.DownloadDialogFragment
import mozilla.components.feature.downloads.roundview.RoundLinearLayout
import mozilla.components.feature.downloads.roundview.RoundTextView

import support.app.view.listener.ClearClickListener
import support.common.android.utils.AppUtils

import unnamed.DownloadActionListener

class AppSearchDownloadDialogFragment : DownloadDialogFragment() {

    /**
     * Read by the Back key handler and applied to outside-touch cancelling; showAutoDownloadView
     * resets it to false.
     */
    var renaming = false
    /**
     * Assigned only in onCreateDialog, so calling showAutoDownloadView before the dialog exists
     * throws UninitializedPropertyAccessException.
     */
    lateinit var sheetDialog: Dialog
    var networkType = -1000 //-1000 断网  100 wifi 200、300:其他网络

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        sheetDialog = Dialog(requireContext())
        sheetDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sheetDialog.setCanceledOnTouchOutside(false)

        //获取当前网络类型
        val connMgr = requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // No connectivity service, no active network or no capabilities all fall through to
            // -1000; Wi‑Fi is tested first, so a network reporting both Wi‑Fi and cellular counts
            // as 100.
            connMgr?.getNetworkCapabilities(connMgr.activeNetwork)?.run {
                when {
                    hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> 100
                    hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> 200
                    hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> 300
                    else -> -1000
                }
            } ?: -1000
        } else {
            // On older APIs mobile data maps to 300 rather than 200, and there is no ethernet
            // case, so it yields -1000.
            connMgr?.activeNetworkInfo?.run {
                when (type) {
                    ConnectivityManager.TYPE_WIFI -> 100
                    ConnectivityManager.TYPE_MOBILE -> 300
                    else -> -1000
                }
            } ?: -1000
        }

        //以LayoutInflater的方法去拿View
        val rootView = LayoutInflater.from(requireContext())
            .inflate(R.layout.mozac_downloads_file, null, false)

        //以Bundle的方法去拿值
        val arguments = checkNotNull(arguments) { "Fragment $this arguments is not set." }

        val tvFileSize = rootView.findViewById<TextView>(BrowserR.id.tvFileSize)
        // Bundle.getLong returns 0 for a missing key, so an absent or non-positive length shows
        // the unknown-size text; for example, 2048 is passed to AppUtils.formatSize.
        tvFileSize.text = if (arguments.getLong(KEY_CONTENT_LENGTH) <= 0) getString(R.string.mozac_feature_downloads_dialog_file_size_unknown)
        else getString(R.string.mozac_feature_downloads_dialog_file_size, AppUtils.formatSize(arguments.getLong(KEY_CONTENT_LENGTH)))

        val tvFileName = rootView.findViewById<TextView>(BrowserR.id.tvFileName)
        tvFileName.text = arguments.getString(KEY_FILE_NAME)

        val etRename = rootView.findViewById<EditText>(BrowserR.id.etRename)
        // The rename field starts with the current file name so editing begins from it.
        etRename.setText(arguments.getString(KEY_FILE_NAME))

        //及时下载
        val rvDownload = rootView.findViewById<RoundTextView>(BrowserR.id.rvDownload)
        // The three buttons share one listener class, told apart by indices 0, 1 and 2.
        rvDownload.setOnClickListener(DownloadActionListener(0, this, rootView))

        //wifi自动下载
        val rvWifiDownload = rootView.findViewById<RoundTextView>(BrowserR.id.rvWifiDownload)
        rvWifiDownload.setOnClickListener(DownloadActionListener(1, this, rootView))

        //编辑名称
        val ivCompile = rootView.findViewById<AppCompatImageView>(BrowserR.id.ivCompile)
        ivCompile.setOnClickListener(DownloadActionListener(2, this, rootView))

        //清空名称
        val ivClear = rootView.findViewById<AppCompatImageView>(BrowserR.id.ivClear)
        ivClear.setOnClickListener(ClearClickListener(this, rootView))

        // Only a detected connection changes visibility: Wi‑Fi (100) hides the deferred button and
        // tip, 200 or 300 shows them, and -1000 leaves the layout's own visibility.
        if (networkType > 0) {
            rvWifiDownload.visibility = if (networkType == 100) View.GONE else View.VISIBLE
            val tvNetWorkTip = rootView.findViewById<TextView>(BrowserR.id.tvNetWorkTip)
            tvNetWorkTip.visibility = if (networkType == 100) View.GONE else View.VISIBLE
        }

        // Full width sets the view as the whole content; otherwise it is added to the dialog's
        // content with MATCH_PARENT params.
        if (isWidthMatchParent()) {
            sheetDialog.setContentView(rootView)
        } else {
            sheetDialog.addContentView(rootView, LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        }

        val window = sheetDialog.window
        if (window != null) {
            // Int.MAX_VALUE is getGravity's fallback when no gravity argument was given, meaning
            // the window gravity is left as is.
            if (getGravity() != Int.MAX_VALUE) {
                //设置对齐方式
                window.setGravity(getGravity())
            }
            if (isWidthMatchParent()) {
                //消除Dialog的默认背景
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                //宽度充满屏幕
                window.setLayout(MATCH_PARENT, WRAP_CONTENT)
            }
        }

        // Overrides the false set at the top; with renaming at its initial false this lets outside
        // touches cancel.
        sheetDialog.setCanceledOnTouchOutside(!renaming)

        // Only the down event of Back is handled: while renaming it is consumed and the view
        // switches back; otherwise false lets the dialog's default Back handling run.
        sheetDialog.setOnKeyListener { dialog, keyCode, event ->
            var result = false
            if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
                if (renaming) {
                    result = true
                    showAutoDownloadView(rootView)
                }
            }
            return@setOnKeyListener result
        }

        return sheetDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        q.invoke()
        // Allowing state loss avoids an exception if the host state was already saved when the
        // view is torn down.
        dismissAllowingStateLoss()
    }

    /**
     * Throws if the fragment has no arguments; Int.MAX_VALUE marks that no gravity was supplied.
     */
    fun getGravity(): Int {
        return requireNotNull(this.arguments).getInt(KEY_DIALOG_GRAVITY, Int.MAX_VALUE)
    }

    /**
     * A missing key gives false, so the dialog keeps its default window size and background.
     */
    fun isWidthMatchParent(): Boolean {
        return requireNotNull(this.arguments).getBoolean(KEY_DIALOG_WIDTH_MATCH_PARENT)
    }

    /**
     * Leaves rename mode by clearing renaming, turning outside-touch cancel back on, restoring the
     * title and button labels and hiding the rename row. It then reapplies the same network-based
     * visibility rule as onCreateDialog.
     */
    fun showAutoDownloadView(rootView: View) {
        renaming = false
        sheetDialog.setCanceledOnTouchOutside(!renaming)
        AppUtils.showSoftInput(rootView.findViewById<EditText>(BrowserR.id.etRename))

        val tvTitle = rootView.findViewById<TextView>(BrowserR.id.tvTitle)
        tvTitle.text = resources.getString(R.string.mozac_feature_downloads_dialog_file_download_title)

        val rvDownload = rootView.findViewById<RoundTextView>(BrowserR.id.rvDownload)
        rvDownload.text = resources.getString(R.string.mozac_feature_downloads_dialog_immediately_download)

        val llRename = rootView.findViewById<RoundLinearLayout>(BrowserR.id.llRename)
        llRename.visibility = View.GONE

        val rvWifiDownload = rootView.findViewById<RoundTextView>(BrowserR.id.rvWifiDownload)
        rvWifiDownload.text = resources.getString(R.string.mozac_feature_downloads_dialog_automatic_download)

        if (networkType > 0) {
            rvWifiDownload.visibility = if (networkType == 100) View.GONE else View.VISIBLE
            val tvNetWorkTip = rootView.findViewById<TextView>(BrowserR.id.tvNetWorkTip)
            tvNetWorkTip.visibility = if (networkType == 100) View.GONE else View.VISIBLE
        }
    }
}

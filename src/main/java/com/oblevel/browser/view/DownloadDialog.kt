package com.oblevel.browser.view

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvovio.browser.R
import com.liulishuo.okdownload.core.dispatcher.DownloadDispatcher
import lib.browser.app.AppConfig

/** Picks how many downloads run at the same time (1 to 5); the others wait their turn. */
class DownloadDialog(context: Context) : Dialog(context, R.style.InformationDialogTheme) {

    /** Told of the number picked. */
    interface DownloadListener {
        fun onDownloadNumChanged(num: Int) {}
    }

    var listener: DownloadListener? = null

    init {
        val current = AppConfig.preferences().getInt(KEY, 3)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        for (num in 1..5) {
            list.addView(TextView(context).apply {
                text = if (num == current) "✓ $num" else "$num"
                gravity = Gravity.CENTER
                setPadding(0, 32, 0, 32)
                setOnClickListener { choose(num) }
            })
        }
        setContentView(list)
    }

    private fun choose(num: Int) {
        AppConfig.preferences().edit().putInt(KEY, num).apply()
        DownloadDispatcher.setMaxParallelRunningCount(num)
        listener?.onDownloadNumChanged(num)
        dismiss()
    }

    companion object {
        private const val KEY = "download_parallel_count"
    }
}

/*
 * Shows the app version and, after five quick taps on the logo, a block of debug text that a long
 * press copies to the clipboard. onCreate fills the version line and wires the listeners. onClick
 * keeps the times of the last five logo taps in clickTimestamps and fills mDebugInfo once, when
 * those taps fall within one second. The debug text joins the channel, a fixed push token line and
 * device info from UMConfigure, which asJsonString turns into JSON.
 */
package com.jalvovio.browser.ui.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jalvovio.browser.R
import com.jalvovio.browser.utils.DeviceInfoUtils
import com.umeng.commonsdk.UMConfigure

import app.browser.core.ui.base.BaseActivity
import app.browser.core.utils.ChannelUtils
import app.browser.core.utils.ToastUtils
import app.shared.common.base.Core

import org.json.JSONObject

class AboutActivity : BaseActivity(), View.OnClickListener {

    /**
     * Set once the debug text is filled, so later rapid taps do not rebuild it.
     */
    private var debugInfoShown = false

    private lateinit var toastUtils: ToastUtils

    private lateinit var mLogo: ImageView
    private lateinit var mVersion: TextView
    private lateinit var mDebugInfo: TextView

    /**
     * Sliding window of the last five logo tap times, oldest first. It starts as zeros, so five
     * real taps are needed before the check can pass.
     */
    private val clickTimestamps = LongArray(5)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        setActionBarTitle(getString(R.string.about_care))
        mLogo = findViewById(R.id.logo)
        mDebugInfo = findViewById(R.id.debug_info)
        mVersion = findViewById(R.id.version)
        // The third format argument is always an empty string.
        mVersion.text = String.format(resources.getString(R.string.about_version), DeviceInfoUtils.getVersionName(this), DeviceInfoUtils.getVersionCode(this), "")
        mLogo.setOnClickListener(this)
        mDebugInfo.setOnLongClickListener {
            val debugInfo = mDebugInfo.text

            try {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText(null, debugInfo)
                clipboardManager.setPrimaryClip(clipData)
                toastUtils.show(R.string.debug_info_copy_success)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            true
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.logo -> {
                // Shifts out the oldest time so the newest can go in the last slot.
                System.arraycopy(clickTimestamps, 1, clickTimestamps, 0, clickTimestamps.size - 1)
                clickTimestamps[clickTimestamps.size - 1] = SystemClock.uptimeMillis()
                // Example: taps at 100, 300, 500, 700 and 900 ms give 900 - 100 = 800, which is at
                // most 1000, so the text is shown; five taps spread over 1.2 s are not.
                val isFastDouble = SystemClock.uptimeMillis() - clickTimestamps[0] <= DateUtils.SECOND_IN_MILLIS
                if (isFastDouble && !debugInfoShown) {
                    debugInfoShown = true
                    mDebugInfo.text = StringBuilder().apply {
                        append("channel:").append(ChannelUtils.getChannel(this@AboutActivity)).append("\n")
                        append("pushDeviceToken:").append("未获取到").append("\n")
                        append("umengDeviceInfo:").append(UMConfigure.getTestDeviceInfo(Core.appContext).asJsonString())
                    }.toString()
                }
            }
        }
    }

    private fun Array<String>.asJsonString(): String {
        val json = JSONObject()
        try {
            // If the array has fewer than two entries, the exception is swallowed and the JSON
            // keeps only the fields put before it.
            json.put("device_id", this.get(0))
            json.put("mac", this.get(1))
        } catch (e: Exception) {
        }
        return json.toString()
    }
}

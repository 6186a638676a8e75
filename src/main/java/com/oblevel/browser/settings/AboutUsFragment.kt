/*
 * Shows the About screen: onCreateView inflates the layout, makes the toolbar the activity's
 * action bar, fills the version line from the package info and registers the fragment as the
 * logo's click listener. onClick keeps the times of the last five logo taps in tapTimestamps. When
 * five taps fall within one second, it fills debugInfoView with a channel, a push token and the
 * UMConfigure test device info. debugUnlocked makes this happen at most once per fragment
 * instance.
 */
package com.oblevel.browser.settings

import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jalvovio.browser.R
import com.umeng.commonsdk.UMConfigure
import org.json.JSONObject
import lib.browser.base.context.ContextHolder
import app.browser.core.settings.AboutUsNavigateUpListener
import mozilla.components.support.base.feature.UserInteractionHandler

/**
 * Both back handlers return false, so this fragment never consumes back presses or menu requests
 * itself.
 */
class AboutUsFragment : Fragment(), UserInteractionHandler, View.OnClickListener {

    override fun browserMenuDialog(): Boolean = false

    override fun onBackPressed(): Boolean = false

    lateinit var toolbar: Toolbar
    lateinit var titleView: TextView
    lateinit var versionView: TextView
    lateinit var logoView: ImageView
    lateinit var debugInfoView: TextView

    /**
     * Nothing in this file resets this flag, so the debug text is built only once per instance.
     */
    var debugUnlocked = false
    /**
     * Holds the uptime of the last five logo taps, oldest at index 0. It starts all zero.
     */
    val tapTimestamps = LongArray(5)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_aboutus, container, false)
        toolbar = rootView.findViewById(R.id.toolbar)
        titleView = rootView.findViewById(R.id.toolbar_title)
        titleView.setText(R.string.set_about_us)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)
        toolbar.setNavigationOnClickListener(AboutUsNavigateUpListener(this))

        versionView = rootView.findViewById(R.id.aboutus_version)
        logoView = rootView.findViewById(R.id.logo)
        debugInfoView = rootView.findViewById(R.id.debug_info)
        val versionStr = resources.getString(R.string.aboutus_version)
        val versionName = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
        // longVersionCode exists only from API 28 (P). Older devices widen the int versionCode to
        // Long so both branches give the same type.
        val longVersionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).longVersionCode
        } else {
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionCode.toLong()
        }
        val channel = ""
        // The aboutus_version format string receives, in order, the version name, the version code
        // and the channel.
        versionView.setText(String.format(versionStr, versionName, longVersionCode, channel))

        logoView.setOnClickListener(this)

        return rootView
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.logo -> {
                // Five taps on the logo within one second reveal the debug info
                System.arraycopy(tapTimestamps, 1, tapTimestamps, 0, tapTimestamps.size - 1)
                tapTimestamps[tapTimestamps.size - 1] = SystemClock.uptimeMillis()
                // Example: taps at 100, 300, 500, 700 and 900 ms leave index 0 at 100, and 900
                // minus 100 is 800, which is at most 1000, so the info unlocks. With fewer than
                // five taps, index 0 is still 0, so the check compares against the full uptime.
                if (SystemClock.uptimeMillis() - tapTimestamps[0] <= 1000 && !debugUnlocked) {
                    debugUnlocked = true
                    val channel = "yingyongbao"
                    val pushDeviceToken = "未获取到"
                    // Index 0 of the returned array becomes device_id and index 1 becomes mac.
                    val umDevice = UMConfigure.getTestDeviceInfo(ContextHolder.context)
                    val umengDeviceInfo = JSONObject().apply {
                        // If either put throws, the exception is swallowed and the object keeps
                        // whatever keys were already added.
                        try {
                            put("device_id", umDevice[0])
                            put("mac", umDevice[1])
                        } catch (e: Exception) {
                        }
                    }.toString()
                    val info = buildString {
                        append("channel:").append(channel).append('\n')
                        append("pushDeviceToken:").append(pushDeviceToken).append('\n')
                        append("umengDeviceInfo:").append(umengDeviceInfo)
                    }
                    debugInfoView.text = info
                }
            }
        }
    }

    /**
     * Only delegates to super. No view references are cleared here.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}

package com.jalvovio.browser

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.jalvovio.browser.utils.WashAppManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import kotlin.LazyThreadSafetyMode

internal class PackageAppBroadcastReceiver(val mContext: Context) : BroadcastReceiver() {

    /**
     * Built once on first use; SYNCHRONIZED stops concurrent broadcasts from creating two
     * instances.
     */
    private val mWashAppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WashAppManager.getInstance(mContext)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent == null || Intent.ACTION_PACKAGE_ADDED != intent.action) {
            return
        }
        // For "package:com.example.app" this yields "com.example.app"; with no data URI there is
        // nothing to report.
        val packageName = intent.data?.schemeSpecificPart ?: return
        CoroutineScope(Dispatchers.IO).launch {
            mWashAppManager.reportWashAppInstall(packageName, mContext)
        }
    }
}

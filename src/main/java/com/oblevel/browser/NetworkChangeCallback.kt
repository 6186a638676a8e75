/*
 * Tracks connectivity for a HomeActivity once the callback is registered with a
 * ConnectivityManager. When a network becomes available, it classifies the active network into a
 * numeric code stored in activity.networkType. On Wi-Fi it resumes interrupted downloads;
 * otherwise it calls activity.handleNetworkChange. When a network is lost, it classifies the
 * active network again into a local value and compares that with the last stored code.
 */
package com.oblevel.browser

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import androidx.lifecycle.lifecycleScope
import com.jalvovio.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.jalvovio.browser.data.bean.DownloadStatus
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import app.browser.core.utils.ToastUtils

class NetworkChangeCallback(val activity: HomeActivity): ConnectivityManager.NetworkCallback() {
    // 网络类型: 100 为 WIFI, 小于 0 为无网络
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        // The network argument is ignored in favour of the system's active network. From API 23
        // on, its transports give 100 for Wi-Fi, 200 for cellular, 300 for Ethernet and -1000 for
        // anything else. A missing service, active network or capabilities also gives -1000.
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        activity.networkType = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(connectivityManager != null){
                val activeNetwork = connectivityManager.activeNetwork
                val nc = connectivityManager.getNetworkCapabilities(activeNetwork)
                if(nc != null){
                    when{
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                            100
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            200
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                            300
                        else -> -1000
                    }
                }else{
                    -1000
                }
            }else{
                -1000
            }
        } else {
            // Before API 23 only the legacy type is read, with Wi-Fi giving 100 and mobile giving
            // 300.
            if(connectivityManager != null){
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if(activeNetworkInfo != null){
                    when{
                        activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ->
                            100
                        activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE ->
                            300
                        else -> -1000
                    }
                }else{
                    -1000
                }
            }else{
                -1000
            }
        }
        if(activity.networkType == 100){
            // The work runs on the IO dispatcher inside the activity's lifecycleScope, so it is
            // cancelled when the activity is destroyed. A download qualifies when userPauseOrNot
            // is not 1 and its status is PAUSED or FAILED. Each qualifying download is resumed by
            // id, marked ACTIVE and saved.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                val list = activity.getDownloadViewModel().getAllDownloads()
                list.forEach {
                    if (it.userPauseOrNot != 1) {
                        if (it.status == DownloadStatus.PAUSED || it.status == DownloadStatus.FAILED) {
                            OblevelDownloadManager.getInstance(activity.applicationContext).resume(it.id)
                            it.status = DownloadStatus.ACTIVE
                            activity.getDownloadViewModel().updateStatus(it.id, it.status)
                            // The loop waits for each toast on the main thread, so three resumed
                            // downloads show three toasts in turn.
                            withContext(Dispatchers.Main) {
                                val msg = activity.resources.getString(R.string.added_to_download_task_wifi)
                                ToastUtils.show(msg)
                            }
                        }
                    }
                }
            }
        }else{
            // Cellular, Ethernet and -1000 all reach this branch.
            activity.handleNetworkChange()
        }
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        val connectivityManager = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val networkState = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(connectivityManager != null){
                val activeNetwork = connectivityManager.activeNetwork
                val nc = connectivityManager.getNetworkCapabilities(activeNetwork)
                if(nc != null){
                    when{
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ->
                            100
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ->
                            200
                        nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ->
                            300
                        else -> -1000
                    }
                }else{
                    -1000
                }
            }else{
                -1000
            }
        } else {
            if(connectivityManager != null){
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if(activeNetworkInfo != null){
                    when{
                        activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI ->
                            100
                        activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE ->
                            300
                        else -> -1000
                    }
                }else{
                    -1000
                }
            }else{
                -1000
            }
        }
        // For example, if Wi-Fi was the last recorded type and no classified network remains,
        // -1000 triggers handleNetworkChange. If the system reports cellular as active instead,
        // networkState is 200 and nothing happens.
        if(networkState < 0){
            if(activity.networkType == 100){
                activity.handleNetworkChange()
            }
        }
    }

}

package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvovio.browser.data.bean.DownloadStatus
import com.oblevel.browser.data.database.DownloadManagerDatabase
import app.browser.common.AppGlobals
import com.oblevel.browser.data.bean.DownloadItem

class DownloadViewModel : ViewModel() {

    /**
     * Resolved on first access with the application context, so no Activity is held.
     */
    val database by lazy {
        DownloadManagerDatabase.getInstance(AppGlobals.appContext()).downloadItemDao()
    }

    val downloads = MutableLiveData<DownloadItem>()

    fun getAllDownloads() = database.getAll()

    fun updateStatus(id: String, status: DownloadStatus) = database.updateStatus(id, status)


}

package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.jalvovio.browser.data.database.DownloadManagerDatabase
import shared.browser.core.AppGlobals
import shared.browser.core.download.DownloadItem

class DownloadViewModel : ViewModel() {

    /**
     * Resolved on first access with the application context, so no Activity is held.
     */
    val database by lazy {
        DownloadManagerDatabase.getInstance(AppGlobals.appContext()).downloadDao()
    }

    val downloads = MutableLiveData<DownloadItem>()


}

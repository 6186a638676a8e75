/*
 * Gives the settings screen access to stored downloads through a DAO, and deletes downloads in the
 * background. deleteItems first stops each download through the download manager, then removes the
 * rows and the files on disk, and finally posts the deleted list to deleteResult for observers.
 */
package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import android.os.Environment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File
import com.jalvovio.browser.data.bean.DownloadStatus
import com.oblevel.browser.data.database.DownloadManagerDatabase
import app.browser.common.AppGlobals
import com.oblevel.browser.data.bean.DownloadItem

class DownloadViewModel : ViewModel() {

    /**
     * The DAO comes from the database singleton, fetched on first use with the application
     * context.
     */
    val database by lazy {
        DownloadManagerDatabase.getInstance(AppGlobals.appContext()).downloadItemDao()
    }

    val downloads = MutableLiveData<DownloadItem>()

    fun getAllDownloads() = database.getAllDownloads()

    fun updateStatus(id: String, status: DownloadStatus) = database.updateStatus(id, status)

    /** The downloads last deleted. */
    val deleteResult = MutableLiveData<List<DownloadItem>>()

    /** Stops [items], deletes their rows and their files. */
    fun deleteItems(items: List<DownloadItem>) {
        // This runs on the IO dispatcher because the database and file deletion block.
        viewModelScope.launch(Dispatchers.IO) {
            val manager = OblevelDownloadManager.getInstance(AppGlobals.appContext())
            // Downloads are paused before their rows and files go, in that order.
            items.forEach { manager.pauseDownload(it.id, true) }
            database.delete(items)
            items.forEach { item ->
                val dir = Environment.getExternalStoragePublicDirectory(item.destinationDirectory)
                // Both names are tried in the public directory named by destinationDirectory, and
                // null names are skipped; a file that is not there makes delete return false,
                // which is ignored.
                listOfNotNull(item.fileName, item.storeFileName).forEach { File(dir, it).delete() }
            }
            // postValue is used because this runs off the main thread; an empty list still posts.
            deleteResult.postValue(items)
        }
    }


}

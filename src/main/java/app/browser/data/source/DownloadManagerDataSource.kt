package app.browser.data.source

import android.content.Context
import app.browser.data.room.dao.DownloadItemDao
import com.jalvovio.browser.data.bean.DownloadStatus
import com.oblevel.browser.data.bean.DownloadItem
import com.oblevel.browser.data.database.DownloadManagerDatabase

/** The download manager's records of its downloads. */
class DownloadManagerDataSource private constructor(private val dao: DownloadItemDao) {

    fun insertDownloadItem(item: DownloadItem) = dao.insert(item)

    fun getDownloadItem(id: String) = dao.get(id)

    fun updateStatus(id: String, status: DownloadStatus) = dao.updateStatus(id, status)

    fun updateTaskFlag(id: String, flag: Int) = dao.updateTaskFlag(id, flag)

    fun updateTotalLength(id: String, length: Long) = dao.updateTotalLength(id, length)

    fun updateCurrentOffset(id: String, offset: Long) = dao.updateCurrentOffset(id, offset)

    fun updateFileName(id: String, fileName: String) = dao.updateFileName(id, fileName)

    companion object {
        @Volatile
        private var instance: DownloadManagerDataSource? = null

        fun getInstance(context: Context) = instance ?: synchronized(this) {
            instance ?: DownloadManagerDataSource(DownloadManagerDatabase.getInstance(context).downloadItemDao())
                .also { instance = it }
        }
    }
}

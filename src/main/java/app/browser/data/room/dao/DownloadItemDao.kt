package app.browser.data.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.TypeConverters
import app.browser.data.converter.DownloadStatusConverter
import com.jalvovio.browser.data.bean.DownloadStatus
import com.oblevel.browser.data.bean.DownloadItem
import kotlinx.coroutines.flow.Flow

/** The downloads (table download_item), newest first. */
@Dao
@TypeConverters(DownloadStatusConverter::class)
abstract class DownloadItemDao {
    /** All downloads, again on every change. */
    @Query("SELECT * FROM download_item ORDER BY createTime DESC")
    abstract fun getAll(): Flow<List<DownloadItem>>

    @Query("SELECT * FROM download_item ORDER BY createTime DESC")
    abstract fun getAllDownloads(): List<DownloadItem>

    @Query("SELECT * FROM download_item WHERE id = :id")
    abstract fun get(id: String): DownloadItem?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(item: DownloadItem)

    @Query("UPDATE download_item SET status = :status WHERE id = :id")
    abstract fun updateStatus(id: String, status: DownloadStatus)

    /** Whether the user paused the download (1) or not (0). */
    @Query("UPDATE download_item SET userPauseOrNot = :flag WHERE id = :id")
    abstract fun updateTaskFlag(id: String, flag: Int)

    @Query("UPDATE download_item SET contentLength = :length WHERE id = :id")
    abstract fun updateTotalLength(id: String, length: Long)

    @Query("UPDATE download_item SET currentBytesCopied = :offset WHERE id = :id")
    abstract fun updateCurrentOffset(id: String, offset: Long)

    @Query("UPDATE download_item SET fileName = :fileName WHERE id = :id")
    abstract fun updateFileName(id: String, fileName: String)

    @Delete
    abstract fun delete(items: List<DownloadItem>)
}

package app.browser.data.converter

import androidx.room.TypeConverter
import com.jalvovio.browser.data.bean.DownloadStatus

/** Stores a download's status as its number (ACTIVE 0, PAUSED 1, ...), which the database's SQL relies on. */
class DownloadStatusConverter {
    @TypeConverter
    fun toInt(status: DownloadStatus) = status.ordinal

    @TypeConverter
    fun toStatus(value: Int) = DownloadStatus.values()[value]
}

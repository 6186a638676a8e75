package app.browser.data.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.oblevel.browser.data.bean.ReadHistoryEntity

/** The news read (table read_history). */
@Dao
abstract class ReadHistoryDao {
    @Query("DELETE FROM read_history")
    abstract suspend fun deleteAll()

    /** [size] rows from [offset], newest first. */
    @Query("SELECT * FROM read_history ORDER BY ts DESC LIMIT :size OFFSET :offset")
    abstract suspend fun queryPage(offset: Int, size: Int): List<ReadHistoryEntity>

    @Delete
    abstract suspend fun delete(list: List<ReadHistoryEntity>)
}

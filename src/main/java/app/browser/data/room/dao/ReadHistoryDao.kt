package app.browser.data.room.dao

import androidx.room.Dao
import androidx.room.Query

/** The news read (table read_history). */
@Dao
abstract class ReadHistoryDao {
    @Query("DELETE FROM read_history")
    abstract suspend fun deleteAll()
}

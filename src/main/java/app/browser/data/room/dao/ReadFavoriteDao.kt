package app.browser.data.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Query
import com.oblevel.browser.data.bean.ReadFavoriteEntity

/** The news saved as favourites (table read_favorite). */
@Dao
abstract class ReadFavoriteDao {
    /** [size] rows from [offset], newest first. */
    @Query("SELECT * FROM read_favorite ORDER BY ts DESC LIMIT :size OFFSET :offset")
    abstract suspend fun queryPage(offset: Int, size: Int): List<ReadFavoriteEntity>

    @Delete
    abstract suspend fun delete(list: List<ReadFavoriteEntity>)
}

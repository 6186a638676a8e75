/*
 * Stores home-screen shortcuts, listed in ascending position order both as a one-shot list and as
 * a Flow that re-emits when the table changes. insertAtLastPosition appends a shortcut by reading
 * the highest position and writing the new row one past it, within one transaction.
 */
package com.jalvovio.browser.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oblevel.browser.data.bean.ShortcutsEntity
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ShortcutsDao {
    @Query("SELECT * FROM home_shortcuts WHERE url = :url")
    abstract suspend fun findByUrl(url: String): List<ShortcutsEntity>

    @Query("SELECT * FROM home_shortcuts ORDER BY position")
    abstract fun observeShortcuts(): Flow<List<ShortcutsEntity>>

    @Query("SELECT * FROM home_shortcuts ORDER BY position")
    abstract suspend fun getAllShortcuts(): List<ShortcutsEntity>

    @Query("SELECT * FROM home_shortcuts ORDER BY position DESC LIMIT 1")
    abstract suspend fun getLastShortcut(): ShortcutsEntity?

    // insert
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertShortcut(entity: ShortcutsEntity)

    @Transaction
    open suspend fun insertAtLastPosition(entity: ShortcutsEntity){
        val last = getLastShortcut()
        // a last shortcut without a position counts as position 0
        val position = if (last == null) 0 else (last.position ?: 0) + 1
        // This replaces any position the caller set. With the last shortcut at 2, the new one gets
        // 3; an empty table gives 0.
        val entity = entity.copy(position = position)
        return insertShortcut(entity)
    }

    // delete
    @Query("DELETE FROM home_shortcuts WHERE url = :url")
    abstract suspend fun deleteByUrl(url: String)

    // update
    @Update
    abstract suspend fun updateShortcuts(entities: List<ShortcutsEntity>)
}

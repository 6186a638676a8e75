/*
 * Keeps entered text as history rows, one row per distinct content. insertOrUpdate looks up the
 * content first, then either inserts a new row or rewrites the existing one. getRecent lists the
 * rows with the newest ts first.
 */
package com.jalvovio.browser.data.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.oblevel.browser.data.bean.InputHistoryEntity

@Dao
abstract class InputHistoryDao {
    @Query("SELECT * FROM input_history ORDER BY ts DESC LIMIT :limit")
    abstract suspend fun getRecent(limit: Int): List<InputHistoryEntity>

    @Query("SELECT * FROM input_history WHERE content = :content")
    abstract suspend fun findByContent(content: String): InputHistoryEntity?

    @Transaction
    open suspend fun insertOrUpdate(entity: InputHistoryEntity){
        val content = entity.content
        // The lookup and the write share this method's transaction, so they run as one unit.
        val existed = findByContent(content = content)
        if (existed == null){
            // insert
            insertInputHistory(entity = entity)
        }else{
            // update
            val entityChanged = entity.copy(id = existed.id)
            // Reusing the stored id lets @Update match the existing row by primary key, so the new
            // fields replace it rather than adding a duplicate.
            updateInputHistory(entityChanged)
        }
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertInputHistory(entity: InputHistoryEntity)

    @Update
    abstract suspend fun updateInputHistory(entity: InputHistoryEntity)

    @Query("DELETE FROM input_history WHERE content=:content")
    abstract suspend fun deleteByContent(content: String)

    @Query("DELETE FROM input_history")
    abstract suspend fun deleteAll()
}

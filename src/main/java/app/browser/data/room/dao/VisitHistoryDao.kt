package app.browser.data.room.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.oblevel.browser.data.bean.VisitHistoryEntity
import kotlinx.coroutines.flow.Flow

/** The pages visited (table visit_history). */
@Dao
abstract class VisitHistoryDao {
    @Query("SELECT * FROM visit_history")
    abstract suspend fun getAllVisits(): List<VisitHistoryEntity>

    @Query("INSERT INTO visit_history (url, type, ts) VALUES (:url, :type, :ts)")
    abstract suspend fun insertVisit(url: String, type: Int, ts: Long)

    /** Sets the title of every visit of [url]. */
    @Query("UPDATE visit_history SET title = :title WHERE url = :url")
    abstract suspend fun updateTitle(url: String, title: String?)

    /** Newest first. */
    @Query("SELECT * FROM visit_history ORDER BY ts DESC, id DESC LIMIT :count OFFSET :offset")
    abstract suspend fun queryVisits(count: Long, offset: Long): List<VisitHistoryEntity>

    /** Newest first. */
    @Query("SELECT * FROM visit_history ORDER BY ts DESC, id DESC LIMIT :count OFFSET :offset")
    abstract suspend fun queryVisitsPage(count: Int, offset: Int): List<VisitHistoryEntity>

    /** [limit] visits from [offset] on, newest first, now and after each change. */
    @Query("SELECT * FROM visit_history ORDER BY ts DESC, id DESC LIMIT :limit OFFSET :offset")
    abstract fun getHistory(limit: Int, offset: Int): Flow<List<VisitHistoryEntity>>

    /** The visits from [start] to [end] (ms, both included), oldest first. */
    @Query("SELECT * FROM visit_history WHERE ts BETWEEN :start AND :end ORDER BY ts, id")
    abstract suspend fun getVisitsBetween(start: Long, end: Long): List<VisitHistoryEntity>

    @Query("DELETE FROM visit_history")
    abstract suspend fun deleteAll()

    @Query("DELETE FROM visit_history WHERE url = :url AND type = :type AND ts = :ts")
    abstract suspend fun deleteVisit(url: String, type: Int, ts: Long)

    /** Deletes the visits with the url, type and time of [visits]; their ids are not read. */
    @Transaction
    open suspend fun deleteVisits(visits: List<VisitHistoryEntity>) {
        visits.forEach { deleteVisit(it.url, it.type, it.ts) }
    }
}

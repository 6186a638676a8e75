package app.browser.data.room.dao

import androidx.room.Dao

/** The pages visited (table visit_history). */
@Dao
abstract class VisitHistoryDao

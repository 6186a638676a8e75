/*
 * Room row for the visit_history table; a null id lets Room generate one, and addedToShortcut
 * lives only in memory, never stored.
 */
package com.oblevel.browser.data.bean

import androidx.annotation.Keep
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "visit_history")
data class VisitHistoryEntity(
  @PrimaryKey(autoGenerate = true)
  val id: Int? = null,
  val url: String,
  val title: String? = null,
  val type: Int,
  val ts: Long
) {

  @Ignore
  var addedToShortcut = false
}

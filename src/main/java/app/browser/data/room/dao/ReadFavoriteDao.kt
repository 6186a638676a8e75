package app.browser.data.room.dao

import androidx.room.Dao

/** The news saved as favourites (table read_favorite). */
@Dao
abstract class ReadFavoriteDao

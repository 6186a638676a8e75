/*
 * Room database for input history, visit history, bookmarks, read history, read favorites and
 * shortcuts, kept as a double-checked singleton. When the file is first created, a callback starts
 * an IO coroutine that fetches the singleton and inserts a default bookmark folder. Version 4 is
 * reached through the registered migrations. The shortcuts table is created directly at version 3
 * from version 1, or added at 2 and given imageUrl at 3. The 3→4 step rebuilds visit_history with
 * an autoincrement id by copying, dropping and renaming.
 */
package com.oblevel.browser.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oblevel.browser.data.bean.BookmarksEntity
import com.oblevel.browser.data.bean.InputHistoryEntity
import com.oblevel.browser.data.bean.ReadFavoriteEntity
import com.oblevel.browser.data.bean.ReadHistoryEntity
import com.oblevel.browser.data.bean.ShortcutsEntity
import com.oblevel.browser.data.bean.VisitHistoryEntity
import com.jalvovio.browser.data.database.BookmarksDao
import com.jalvovio.browser.data.database.InputHistoryDao
import app.browser.data.room.dao.ReadFavoriteDao
import app.browser.data.room.dao.ReadHistoryDao
import com.jalvovio.browser.data.database.ShortcutsDao
import app.browser.data.room.dao.VisitHistoryDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Database(
  entities = [InputHistoryEntity::class, VisitHistoryEntity::class, BookmarksEntity::class,
    ReadHistoryEntity::class, ReadFavoriteEntity::class, ShortcutsEntity::class],
  version = 4,
  exportSchema = true
)
abstract class OblevelBrowserDatabase : RoomDatabase() {

  abstract fun inputHistoryDao(): InputHistoryDao

  abstract fun visitHistoryDao(): VisitHistoryDao

  abstract fun shortcutsDao(): ShortcutsDao

  abstract fun readFavoriteDao(): ReadFavoriteDao

  abstract fun bookmarksDao(): BookmarksDao

  abstract fun readHistoryDao(): ReadHistoryDao

  /**
   * historyDao and favoritesStorage return the same DAOs as visitHistoryDao and bookmarksDao.
   */
  fun historyDao() = visitHistoryDao()

  fun favoritesStorage() = bookmarksDao()

  /**
   * 创建数据库时导入默认收藏夹
   * 收藏夹条目没有 URL，只有 guid、position 和标题
   */
  class SeedBookmarksCallback(private val context: Context) : RoomDatabase.Callback() {

    // onCreate fires only when the database file is first created, not on later opens or upgrades,
    // so the folder is seeded once per file.
    override fun onCreate(db: SupportSQLiteDatabase) {
      super.onCreate(db)
      // The insert is launched on Dispatchers.IO and goes through getInstance rather than db. It
      // runs after onCreate returns, so a read made just after creation may not see the folder
      // yet.
      CoroutineScope(Dispatchers.IO).launch {
        val dao = getInstance(context).bookmarksDao()
        dao.insertBookmark(
          BookmarksEntity(
            guid = "mobile___",
            position = 1,
            title = "默认收藏夹"
          )
        )
      }
    }
  }

  companion object {

    @Volatile
    private var INSTANCE: OblevelBrowserDatabase? = null

    /**
     * Creates home_shortcuts without imageUrl; MIGRATION_2_3 adds that column afterwards.
     */
    val MIGRATION_1_2 = object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
          "CREATE TABLE IF NOT EXISTS home_shortcuts (" +
            "`guid` TEXT NOT NULL, " +
            "`url` TEXT NOT NULL, " +
            "`title` TEXT, " +
            "`position` INTEGER, PRIMARY KEY(`guid`))"
        )
      }
    }

    /**
     * Room takes the migration that reaches furthest from the current version, so a version 1 file
     * uses this direct step instead of 1→2 and then 2→3. Its CREATE already includes imageUrl.
     */
    val MIGRATION_1_3 = object : Migration(1, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
          "CREATE TABLE IF NOT EXISTS home_shortcuts (" +
            "`guid` TEXT NOT NULL, " +
            "`url` TEXT NOT NULL, " +
            "`title` TEXT, " +
            "`imageUrl` TEXT, " +
            "`position` INTEGER, PRIMARY KEY(`guid`))"
        )
      }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // A nullable column with no default can be added in place, so existing shortcut rows get
        // NULL for imageUrl.
        database.execSQL(
          "ALTER TABLE home_shortcuts" +
            " ADD COLUMN `imageUrl` TEXT"
        )
      }
    }
    val MIGRATION_3_4 = object : Migration(3, 4) {
      override fun migrate(database: SupportSQLiteDatabase) {

        // Column names are taken from the entity's property names, so renaming url, title, type or
        // ts changes the SQL built here.
        database.execSQL(
          "CREATE TABLE IF NOT EXISTS `NewsFeedDataTemp` (" +
          "`id` INTEGER PRIMARY KEY AUTOINCREMENT," +
            "`${VisitHistoryEntity::url.name}` TEXT NOT NULL, " +
            "`${VisitHistoryEntity::title.name}` TEXT, " +
            "`${VisitHistoryEntity::type.name}` INTEGER NOT NULL, " +
            "`${VisitHistoryEntity::ts.name}` INTEGER NOT NULL)"
        )
        // id is left out of the copy, so old ids are not kept and each row gets a new id as it is
        // inserted.
        database.execSQL("INSERT INTO " +
          "NewsFeedDataTemp (" +
          "url," +
          "title," +
          "type," +
          "ts" +
          ") select " +
          " url," +
          "title ," +
          "type," +
          "ts " +
          " from visit_history"
        )
        // remove the old table
        database.execSQL("DROP TABLE visit_history")
        // change the table name to the correct one
        database.execSQL("ALTER TABLE NewsFeedDataTemp RENAME TO visit_history")
      }
    }

    /**
     * 创建数据库
     */
    fun buildDatabase(context: Context): OblevelBrowserDatabase {
      // Unlike the download database, main-thread queries are not allowed here, so Room throws if
      // a DAO call runs on the main thread.
      return Room.databaseBuilder(
        context, OblevelBrowserDatabase::class.java, "lumen-browser-db"
      )
        .addCallback(SeedBookmarksCallback(context))
        .addMigrations(MIGRATION_1_2)
        .addMigrations(MIGRATION_1_3)
        .addMigrations(MIGRATION_2_3)
        .addMigrations(MIGRATION_3_4)
        .build()
    }

    /**
     * 获取 db 单例
     */
    fun getInstance(context: Context): OblevelBrowserDatabase {
      // Same double-checked pattern as the download database: a lock-free read first, then a
      // second check under the lock before building.
      return INSTANCE ?: synchronized(this) {
        INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
      }
    }
  }
}

/*
 * Room database for download items, built once per process through a double-checked singleton,
 * with main-thread queries allowed. Every time the file is opened, a callback moves rows with
 * status 0 to status 1 before any DAO call sees them. Schema version 3 is reached through two
 * chained migrations: 1→2 adds a pause column, and 2→3 rebuilds the table by copying, dropping and
 * renaming it. Each route to the DAO ends in getInstance: a direct call, downloadDao(), or
 * DaoProvider.
 */
package com.oblevel.browser.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oblevel.browser.data.bean.DownloadItem
import app.browser.data.room.dao.DownloadItemDao
import lib.browser.app.AppConfig

/**
 * 下载任务的数据库
 */
@Database(entities = [DownloadItem::class], version = 3, exportSchema = true)
abstract class DownloadManagerDatabase : RoomDatabase() {

  abstract fun downloadItemDao(): DownloadItemDao

  fun downloadDao() = downloadItemDao()

  class OpenCallback : RoomDatabase.Callback() {
    // Runs on every open, not only on creation, so rows left at status 0 when the process last
    // ended become 1 each time the database opens.
    override fun onOpen(db: SupportSQLiteDatabase) {
      // 每次打开数据库时，把 status 为 0 的条目改为 1
      db.execSQL("UPDATE download_item SET status = 1 WHERE status = 0")
    }
  }

  companion object {

    /**
     * Shared provider; its create call returns the DAO of the singleton built from AppConfig's
     * context.
     */
    val downloadDao = DaoProvider()

    /** The database of the app's own context. */
    fun getInstance() = getInstance(AppConfig.getContext())

    @Volatile
    private var INSTANCE: DownloadManagerDatabase? = null

    val MIGRATION_1_2 = object : Migration(1, 2) {
      override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite only allows adding a NOT NULL column if it has a default, so existing rows get
        // userPauseOrNot = 0.
        database.execSQL(
          "ALTER TABLE ${DownloadManagerDatabase.Tables.DOWNLOAD_ITEM}" +
            " ADD COLUMN userPauseOrNot INTEGER NOT NULL DEFAULT 0"
        )
      }
    }

    val MIGRATION_2_3 = object : Migration(2, 3) {
      // SQLite's ALTER TABLE cannot change the existing columns, so the table is rebuilt in this
      // order: create, copy, drop, rename. Dropping before the copy would lose every row.
      override fun migrate(database: SupportSQLiteDatabase) {
        // create the new table
        database.execSQL(
          "CREATE TABLE IF NOT EXISTS `temp_download_item` (" +
            "`id` TEXT NOT NULL, " +
            "`status` INTEGER NOT NULL, " +
            "`url` TEXT NOT NULL, " +
            "`fileName` TEXT, " +
            "`storeFileName` TEXT NOT NULL, " +
            "`contentType` TEXT, " +
            "`currentBytesCopied` INTEGER NOT NULL, " +
            "`contentLength` INTEGER, " +
            "`userAgent` TEXT, " +
            "`destinationDirectory` TEXT NOT NULL, " +
            "`createTime` INTEGER NOT NULL, " +
            "`userPauseOrNot` INTEGER NOT NULL, " +
            "PRIMARY KEY(`id`))"
        )
        // copy the data
        database.execSQL(
          "INSERT INTO temp_download_item (id,status,url,fileName,storeFileName," +
            "contentType,currentBytesCopied,contentLength,userAgent," +
            "destinationDirectory,createTime,userPauseOrNot) " +
            "SELECT id,status,url,fileName,storeFileName,contentType,currentBytesCopied," +
            "contentLength,userAgent,destinationDirectory,createTime,userPauseOrNot " +
            "FROM ${DownloadManagerDatabase.Tables.DOWNLOAD_ITEM}"
        )
        // remove the old table
        database.execSQL("DROP TABLE ${DownloadManagerDatabase.Tables.DOWNLOAD_ITEM}")
        // change the table name to the correct one
        database.execSQL("ALTER TABLE temp_download_item RENAME TO ${DownloadManagerDatabase.Tables.DOWNLOAD_ITEM}")
      }
    }

    /**
     * 创建数据库
     */
    fun buildDatabase(context: Context): DownloadManagerDatabase {
      // Room chains migrations by version, so a version 1 file runs 1→2 and then 2→3. A version
      // with no path to 3 makes the open fail.
      return Room.databaseBuilder(
        context,
        DownloadManagerDatabase::class.java,
        "lumen-browser-download-manager"
      )
        .allowMainThreadQueries()
        .addCallback(OpenCallback())
        .addMigrations(MIGRATION_1_2)
        .addMigrations(MIGRATION_2_3)
        .build()
    }

    /**
     * 获取 db 单例
     */
    fun getInstance(context: Context): DownloadManagerDatabase {
      // The first read skips the lock once the database is built. The second read, made under the
      // lock, stops two racing threads from each building a database.
      return INSTANCE ?: synchronized(this) {
        INSTANCE ?: buildDatabase(context).also { INSTANCE = it }
      }
    }
  }

  /** Gives the download DAO; the database is kept in the app's directory [appDir]. */
  class DaoProvider {
    /**
     * The database used here always comes from AppConfig's context, whatever appDir is passed.
     */
    fun create(appDir: String): DownloadItemDao = getInstance(AppConfig.getContext()).downloadItemDao()
  }

  object Tables {
    const val DOWNLOAD_ITEM = "download_item"
  }
}

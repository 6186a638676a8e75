package com.oblevel.browser.utils.data.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.oblevel.browser.utils.data.bean.WashAppBean

/**
 * Bumping the version requires adding a Migration from the previous version, or Room will fail to
 * open existing installs.
 */
@Database(
    entities = [WashAppBean::class],
    version = 3,
    exportSchema = true
)
abstract class WashAppManagerDatabase : RoomDatabase() {

    companion object {

        @Volatile
        private var instance: WashAppManagerDatabase? = null

        /**
         * Both migrations are registered so a version 1 database upgrades in sequence to 2 and
         * then to 3.
         */
        fun getDatabase(context: Context): WashAppManagerDatabase {
            return instance ?: synchronized(this) {
                instance ?: Room
                    .databaseBuilder(
                        context.applicationContext, WashAppManagerDatabase::class.java, "oblevel-browser-wash-app"
                    )
                    .addMigrations(MIGRATION_1_2)
                    .addMigrations(MIGRATION_2_3)
                    .build()
                    .also { instance = it }
            }
        }

        /**
         * The column is added without NOT NULL or a default, so existing rows get null and the
         * entity field must stay nullable to pass Room's schema check.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database
                    .execSQL("ALTER TABLE wash_app ADD COLUMN `isSearch` INTEGER")
            }
        }

        /**
         * Both columns are nullable for the same reason; rows from version 2 hold null in them.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database
                    .execSQL("ALTER TABLE wash_app ADD COLUMN `originalUrl` TEXT")
                database
                    .execSQL("ALTER TABLE wash_app ADD COLUMN `originalFileSize` INTEGER")
            }
        }
    }
}

/*
 * Room database base that exposes a CareDao, with a companion field that holds one instance.
 */
package com.jalvovio.browser.data.database

import androidx.room.RoomDatabase
import com.jalvovio.browser.data.dao.CareDao

abstract class CareDatabase : RoomDatabase() {

    abstract fun getCareDao() : CareDao

    companion object CareDatabaseCompanion {
        /**
         * Volatile makes a write visible to every thread, and JvmField makes this a plain static
         * field.
         */
        @Volatile
        @JvmField
        var instance : CareDatabase? = null
    }
}

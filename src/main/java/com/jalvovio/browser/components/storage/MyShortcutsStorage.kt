/*
 * Keeps one process-wide MyShortcutsStorage, created by double-checked locking, whose shortcuts
 * DAO is opened lazily on first use. Adding reads all shortcuts to count them, then inserts a new
 * entity at the last position.
 */
package com.jalvovio.browser.components.storage

import com.jalvovio.browser.AppInstance
import com.oblevel.browser.data.bean.ShortcutsEntity
import com.jalvovio.browser.data.database.ShortcutsDao
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import app.browser.core.home.model.ShortcutItem
import java.util.UUID

class MyShortcutsStorage private constructor() {

    private val shortcutsDao: ShortcutsDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppInstance.instance).shortcutsDao()
    }

    companion object {
        /**
         * Volatile lets a thread that skips the lock see a fully built instance.
         */
        @Volatile
        private var instance: MyShortcutsStorage? = null
        fun getInstance(): MyShortcutsStorage {
            return instance ?: synchronized(this) {
                instance ?: MyShortcutsStorage().also { instance = it }
            }
        }
    }

    fun dao() = shortcutsDao

    /** [addShortcutItem], as the star screens name it. */
    suspend fun saveStar(item: ShortcutItem) = addShortcutItem(item)

    // Stores at most 18 shortcuts; returns false when the limit is reached.
    suspend fun addShortcutItem(item: ShortcutItem): Boolean {
        // With 17 stored, one more is inserted to reach 18; with 18, the check 18 >= 18 returns
        // false.
        if (shortcutsDao.getAllShortcuts().size >= 18) return false
        // Each call gets a fresh random id, independent of the item's url and title.
        val id = UUID.randomUUID().toString()
        shortcutsDao.insertAtLastPosition(ShortcutsEntity(id, item.url, item.title))
        return true
    }
}

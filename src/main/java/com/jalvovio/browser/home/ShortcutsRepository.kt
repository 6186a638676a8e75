/*
 * Shared entry point for shortcut data. Each DAO is fetched from the app database once, on first
 * use. Inserting first counts the stored shortcuts and appends only while fewer than 18 exist.
 * Reading returns the DAO's shortcut stream mapped to display items.
 */
package com.jalvovio.browser.home

import app.browser.data.room.dao.VisitHistoryDao as HistoryDao
import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.data.OblevelBrowserDataSource
import com.oblevel.browser.data.bean.ShortcutsEntity
import com.jalvovio.browser.data.database.BookmarksDao
import com.jalvovio.browser.data.database.ShortcutsDao
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import kotlin.LazyThreadSafetyMode

class ShortcutsRepository private constructor() {

    /**
     * Created on first access only; SYNCHRONIZED makes threads that race on that first read share
     * one instance.
     */
    private val shortcutsDao: ShortcutsDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppInstance.instance).shortcutsDao()
    }

    private val bookmarksDao: BookmarksDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppInstance.instance).bookmarksDao()
    }

    private val localHistoryDao: HistoryDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppInstance.instance).historyDao()
    }

    private val mOblevelBrowserDataSource: OblevelBrowserDataSource by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDataSource.getInstance()
    }

    /**
     * Returns true if the insert succeeded, false otherwise，插入失败的情况，只有当前一共18条数据
     *
     */
    suspend fun insertShortcutPosition(shortcutsEntity: ShortcutsEntity): Boolean {
        // Reads every stored shortcut just to count them. With 17 stored, the new one is appended
        // last and true is returned; with 18 or more, nothing is written and false is returned.
        val allShortcuts = shortcutsDao.getAllShortcuts()
        //  total = 0 1 2 ... 17
        if (allShortcuts.size < 18) {
            shortcutsDao.insertAtLastPosition(shortcutsEntity)
            return true
        }
        return false
    }

    /** The shortcuts, in order, now and after each change. */
    fun getShortcutsList() = ShortcutsRepositoryGetShortcutsListInlinedMapClosure(shortcutsDao.observeShortcuts())

    companion object {

        // For Singleton instantiation
        @Volatile
        private var instance: ShortcutsRepository? = null

        // The unlocked read skips the lock once an instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating one. @Volatile lets the
        // unlocked read see the assignment.
        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: ShortcutsRepository().also { instance = it }
            }
    }
}

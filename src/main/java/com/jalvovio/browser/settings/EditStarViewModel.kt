/*
 * Runs bookmark and home-shortcut lookups and writes on the IO dispatcher and reports results
 * through LiveData. The two existence checks share resultLiveData: the bookmark check fills the
 * first Event slot of ResultState and the shortcut check fills the second, with 1 for found and 2
 * for not found. Writes report nothing back, except saving a shortcut, which shows a toast. The
 * browser star is reported separately through browserState, with 1 and 0.
 */
package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvovio.browser.components.storage.MyShortcutsStorage
import com.jalvovio.browser.components.storage.MyBookmarksStorage as BookmarksStorage
import app.browser.base.star.Event
import app.browser.base.star.StarState
import app.browser.core.home.model.ShortcutItem
import browser.base.common.state.ResultState
import app.browser.core.utils.ToastUtils as ToastHelper
import com.jalvovio.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditStarViewModel : ViewModel() {

    /**
     * Resolved on first access, which happens inside the IO coroutines below; SYNCHRONIZED runs
     * the initializer at most once even if two coroutines reach it together.
     */
    private val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        MyShortcutsStorage.getInstance()
    }
    private val storage: MyShortcutsStorage by storageLazy
    /**
     * Holds the latest existence result; starState and starLiveData return this same object, so
     * observers of either name see every post.
     */
    val resultLiveData: MutableLiveData<ResultState?> = MutableLiveData()

    /**
     * 新建收藏
     */
    fun addBookmark(bookmarksStorage: BookmarksStorage, title: String, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            bookmarksStorage.addItem(url, title, "mobile___")
        }
    }

    /**
     * 保存收藏
     */
    fun saveStarBean(bean: ShortcutItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // saveStar reports success as a Boolean; the toast is shown back on Main because it
            // touches the UI.
            val b = storage.saveStar(bean)
            withContext(Dispatchers.Main) {
                ToastHelper.show(if (b) R.string.text_synced else R.string.text_sync_failed)
            }
        }
    }

    /**
     * Replaces the whole state on each call, so a bookmark result leaves b2 null and a shortcut
     * result leaves b null; it assigns value directly, so callers switch to Main first.
     */
    private fun postResult(b: Event<Int>? = null, b2: Event<Int>? = null) {
        resultLiveData.value = ResultState(b, b2)
    }

    /**
     * 查询新建收藏是否已经存在
     */
    fun checkBookmarked(bookmarksStorage: BookmarksStorage, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bookmarkList = bookmarksStorage.getBookmarksWithUrl(url)
            // Switches to Main because postResult sets value, which LiveData allows only on the
            // main thread.
            withContext(Dispatchers.Main) {
                // 1：已存在，2：不存在
                if (bookmarkList.isNotEmpty()) {
                    postResult(Event(1))
                } else {
                    postResult(Event(2))
                }
            }
        }
    }

    /**
     * 查询是否已经收藏
     */
    fun checkStarredByUrl(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bookmarkList = storage.dao().findByUrl(url)
            withContext(Dispatchers.Main) {
                if (bookmarkList.isNotEmpty()) {
                    // Posted in the second slot so observers can tell it from the bookmark result;
                    // for example, a found shortcut gives ResultState(null, Event(1)).
                    postResult(b2 = Event(1))
                } else {
                    postResult(b2 = Event(2))
                }
            }
        }
    }

    // The names the add-star sheet and the edit screen use.
    val starState get() = resultLiveData
    val starLiveData get() = resultLiveData

    /**
     * loadBookmarkState and findBookmark both just run checkBookmarked, so their result also
     * arrives in the first slot of resultLiveData.
     */
    fun loadBookmarkState(bookmarksStorage: BookmarksStorage, url: String) = checkBookmarked(bookmarksStorage, url)

    fun findBookmark(bookmarksStorage: BookmarksStorage, url: String) = checkBookmarked(bookmarksStorage, url)

    /**
     * loadShortcutState and findByUrl both run checkStarredByUrl, so their result arrives in the
     * second slot.
     */
    fun loadShortcutState(url: String) = checkStarredByUrl(url)

    fun findByUrl(url: String) = checkStarredByUrl(url)

    fun addShortcut(bean: ShortcutItem) = saveStarBean(bean)

    /** Removes the bookmark of [url]; given [title] and [newUrl], then stores it under them. */
    fun deleteBookmark(bookmarksStorage: BookmarksStorage, url: String, title: String? = null, newUrl: String? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            // The delete runs before the add in the same coroutine, so an edit that keeps the url
            // removes the old entry before storing it again; if only one of title and newUrl is
            // given, nothing is added.
            bookmarksStorage.deleteBookmarkByUrl(url)
            if (title != null && newUrl != null) bookmarksStorage.addItem(newUrl, title, "mobile___")
        }
    }

    /** Removes the home shortcut of [url]; given [replacement], then stores that. */
    fun deleteShortcut(url: String, replacement: ShortcutItem? = null) {
        viewModelScope.launch(Dispatchers.IO) {
            storage.dao().deleteByUrl(url)
            // The replacement is saved only after the deletion, and unlike saveStarBean this path
            // shows no toast.
            replacement?.let { storage.saveStar(it) }
        }
    }

    /** The browser screen's star: 1 when the page is a bookmark, 0 when not. */
    val browserState = MutableLiveData<StarState?>()

    /**
     * Launched without a dispatcher, so it runs on viewModelScope's Main dispatcher and publishes
     * with postValue; a page with several matching bookmarks still gives 1.
     */
    fun getStarUrl(bookmarksStorage: BookmarksStorage, url: String) {
        viewModelScope.launch {
            val starred = bookmarksStorage.getBookmarksWithUrl(url).isNotEmpty()
            browserState.postValue(StarState(Event(if (starred) 1 else 0)))
        }
    }
}

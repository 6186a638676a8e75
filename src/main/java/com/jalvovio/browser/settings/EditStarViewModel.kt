package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import browser.base.common.places.bookmark.BookmarkRepository
import browser.base.common.places.bookmark.BookmarksStorage
import browser.base.common.star.model.ShortcutItem
import browser.base.common.state.ResultState
import browser.base.common.ui.ToastHelper
import browser.base.common.ui.event.SaveResult
import com.jalvovio.browser.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditStarViewModel : ViewModel() {

    private val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        BookmarkRepository.getInstance()
    }
    private val storage: BookmarkRepository by storageLazy
    val resultLiveData: MutableLiveData<ResultState?> = MutableLiveData()

    /**
     * 新建收藏
     */
    fun addBookmark(bookmarksStorage: BookmarksStorage, title: String, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Nothing is posted back, so callers get no result.
            bookmarksStorage.addItem(url, title, "mobile___")
        }
    }

    /**
     * 保存收藏
     */
    fun saveStarBean(bean: ShortcutItem) {
        viewModelScope.launch(Dispatchers.IO) {
            // This runs on IO, so the toast below must hop to the main thread.
            val b = storage.saveStar(bean)
            withContext(Dispatchers.Main) {
                ToastHelper.show(if (b) R.string.text_synced else R.string.text_sync_failed)
            }
        }
    }

    private fun postResult(b: SaveResult<Int>? = null, b2: SaveResult<Int>? = null) {
        // Assigning value is only allowed on the main thread, so callers switch to
        // Dispatchers.Main first. Each call replaces the whole state, and the slot not passed
        // becomes null.
        resultLiveData.value = ResultState(b, b2)
    }

    /**
     * 查询新建收藏是否已经存在
     */
    fun checkBookmarked(bookmarksStorage: BookmarksStorage, url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val bookmarkList = bookmarksStorage.getBookmarksWithUrl(url)
            withContext(Dispatchers.Main) {
                // 1：已存在，2：不存在
                if (bookmarkList.isNotEmpty()) {
                    postResult(SaveResult(1))
                } else {
                    postResult(SaveResult(2))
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
                    // Same codes as checkBookmarked, but in the second slot: 1 when a starred
                    // entry has this URL, 2 when none does.
                    postResult(b2 = SaveResult(1))
                } else {
                    postResult(b2 = SaveResult(2))
                }
            }
        }
    }

}

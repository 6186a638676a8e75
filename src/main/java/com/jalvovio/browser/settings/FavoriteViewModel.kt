/*
 * Keeps an in-memory list of the bookmarks under the "mobile___" parent and writes changes back
 * through BookmarksDao. loadFavorites refills favorites and publishes a copy through
 * favoritesLiveData. Reordering and deletion write back to the DAO, and deletion also trims the
 * list at once without publishing a new state.
 */
package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblevel.browser.data.bean.BookmarksEntity
import kotlinx.coroutines.launch
import app.browser.common.AppGlobals
import com.jalvovio.browser.data.database.BookmarksDao
import browser.base.common.state.FavoritesState
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.settings.bean.FavoriteBean

class FavoriteViewModel : ViewModel() {

    private val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(AppGlobals.getInstance()).favoritesStorage()
    }

    private val storage: BookmarksDao by storageLazy

    /**
     * A mutable working list that callers may read directly; each load clears it and refills it.
     */
    val favorites: MutableList<FavoriteBean> = ArrayList()

    val favoritesLiveData: MutableLiveData<FavoritesState?> = MutableLiveData()

    /**
     * With the defaults this publishes an empty list with refresh set to false; it assigns value,
     * so it is called from viewModelScope's main dispatcher.
     */
    private fun postState(list: List<FavoriteBean> = emptyList(), refresh: Boolean = false) {
        favoritesLiveData.value = FavoritesState(list, refresh)
    }

    /** The bookmarks of the default folder, as rows in normal mode. */
    fun loadFavorites() {
        viewModelScope.launch {
            val list = storage.getChildren("mobile___").map { FavoriteBean(it, 1) }
            favorites.clear()
            favorites.addAll(list)
            // Posts a copy, so later edits to favorites, such as deleteBookmarks, do not change a
            // list that observers already hold.
            postState(favorites.toList(), refresh = true)
        }
    }

    /** Stores the positions of [bookmarks] after a drag. */
    fun reOrderBookmarks(bookmarks: List<BookmarksEntity>) {
        // Writes the entities through updateBookmarks without touching favorites, so keeping the
        // in-memory order up to date is left to the caller.
        viewModelScope.launch { storage.updateBookmarks(bookmarks) }
    }

    fun deleteBookmarks(bookmarks: List<BookmarksEntity>) {
        // Trims the in-memory list right away, before the DAO delete finishes; entries are matched
        // by equality of bookmarksEntity, so bookmarks that are absent from favorites change
        // nothing here.
        favorites.removeAll { it.bookmarksEntity in bookmarks }
        viewModelScope.launch { storage.deleteBookmarks(bookmarks) }
    }

}

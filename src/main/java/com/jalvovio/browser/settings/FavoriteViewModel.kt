package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import browser.base.common.AppGlobals
import browser.base.common.favorite.data.FavoritesStorage
import browser.base.common.state.FavoritesState
import com.jalvovio.browser.data.database.OblevelBrowserDatabase
import com.jalvovio.browser.settings.bean.FavoriteBean

class FavoriteViewModel : ViewModel() {

    private val storageLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        // Resolved once, on the first read of storage.
        OblevelBrowserDatabase.getInstance(AppGlobals.getInstance()).favoritesStorage()
    }

    private val storage: FavoritesStorage by storageLazy

    val favorites: MutableList<FavoriteBean> = ArrayList()

    val favoritesLiveData: MutableLiveData<FavoritesState?> = MutableLiveData()

    private fun postState(list: List<FavoriteBean> = emptyList(), refresh: Boolean = false) {
        // Setting value must happen on the main thread. With no arguments this posts an empty list
        // with refresh false.
        favoritesLiveData.value = FavoritesState(list, refresh)
    }

}

package com.jalvovio.browser.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.LazyThreadSafetyMode
import shared.browser.core.search.SearchResult
import shared.browser.core.repository.AppContainer

class SearchViewModel : ViewModel() {

    /**
     * Built on first access only, once, even when read from several threads.
     */
    val repository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
        AppContainer.searchRepositoryProvider.provide()
    }

    val searchResults: MutableLiveData<SearchResult> = MutableLiveData()


}

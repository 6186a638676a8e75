/*
 * Holds the search screen's state: a shared search repository and two observable values that the
 * screen reads.
 */
package com.jalvovio.browser.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import kotlin.LazyThreadSafetyMode
import shared.browser.core.search.SearchResult
import app.browser.core.search.SearchUiState
import shared.browser.core.repository.AppContainer

class SearchViewModel : ViewModel() {

    /**
     * Created on first access; the synchronized mode makes concurrent first reads share one
     * instance.
     */
    val repository by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED){
        AppContainer.searchRepositoryProvider.provide()
    }

    val searchResults: MutableLiveData<SearchResult> = MutableLiveData()

    /** The search screen's UI state, as the program's search screen observes it. */
    val uiState: MutableLiveData<SearchUiState?> = MutableLiveData()


}

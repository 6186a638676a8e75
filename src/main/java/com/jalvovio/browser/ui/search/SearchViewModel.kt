/*
 * Builds the list shown on the search page before the user types: an optional copied link, hot
 * words under a title row, then up to ten recent history entries followed by a clear row, or a
 * single empty-history row. getSearchHistoryList loads the history on the IO dispatcher, assembles
 * the items with createSearchResult, and hands them to the main thread, where postResults wraps
 * them in a SearchResult on searchResults. Set copyLinkText and hotWords before calling it, since
 * they are read while the list is built.
 */
package com.jalvovio.browser.ui.search

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.browser.core.data.repository.BaiduRepository
import app.browser.core.data.repository.CareRepository
import app.browser.core.ui.search.SearchResult
import app.browser.core.utils.search.SearchItemList
import app.shared.adapter.search.item.model.SearchItem
import app.shared.adapter.search.item.model.SearchItemType
import com.jalvovio.browser.data.bean.SearchHistoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(
    private val careRepository: CareRepository,
    private val baiduRepository: BaiduRepository
) : ViewModel() {

    /**
     * Observed by the UI and set only from the main thread through postResults.
     */
    val searchResults = MutableLiveData<SearchResult>()

    var hotWords: List<String>? = null

    var copyLinkText: String? = null

    fun getSearchHistoryList() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads at most ten entries; the database call runs here, on the IO dispatcher.
            val histories = careRepository.database.searchHistoryDao().getLatest(10)
            val searchItemList = createSearchResult(histories)
            // LiveData.value may only be set on the main thread, hence the switch before posting.
            withContext(Dispatchers.Main) {
                postResults(searchItemList)
            }
        }
    }

    private fun createSearchResult(histories: List<SearchHistoryEntity>): SearchItemList {
        val searchItems = mutableListOf<SearchItem>()
        copyLinkText?.let {
            searchItems.add(SearchItem(it, SearchItemType.COPY_LINK, true))
        }
        // An empty hot word list adds nothing, not even the title row.
        hotWords?.takeIf { it.isNotEmpty() }?.let {
            searchItems.add(SearchItem("", SearchItemType.HOT_WORD_TITLE, true))
            searchItems.addAll(it.map { word ->
                if (word == it.first()) {
                    SearchItem(word, SearchItemType.HOT_WORD)
                } else {
                    SearchItem(word, SearchItemType.HOT_WORD, false)
                }
            })
        }
        // Example: with two hot words, no copied link and two history entries, the list is title,
        // two words, two entries and the clear row, six items in all.
        if (histories.isNotEmpty()) {
            searchItems.addAll(histories.map {
                if (it == histories.first()) {
                    SearchItem(it, SearchItemType.SEARCH_HISTORY, false)
                } else {
                    SearchItem(it, SearchItemType.SEARCH_HISTORY)
                }
            })
            searchItems.add(SearchItem("", SearchItemType.CLEAR_HISTORY, true))
        } else {
            searchItems.add(
                SearchItem("", SearchItemType.N0_HISTORY, true)
            )
        }
        return SearchItemList(searchItems.toList())
    }

    private fun postResults(
        searchItemList: SearchItemList? = null,
        searchSuggestList: SearchItemList? = null
    ) {
        // The suggestion list is left null, so only the history side of the result is filled here.
        searchResults.value = SearchResult(searchItemList, searchSuggestList)
    }
}

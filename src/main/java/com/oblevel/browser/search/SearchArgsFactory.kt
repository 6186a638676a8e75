/*
 * Builds a search store in which a blank query falls back to defaultQuery, so "  " with
 * defaultQuery "news" starts as "news". Reading lazy.value resolves the navigation arguments,
 * which must be SearchArgs, and supplies lastQuery.
 */
package com.oblevel.browser.search

import androidx.navigation.NavArgsLazy
import com.jalvovio.browser.search.SearchFragmentArgs as SearchArgs
import com.jalvovio.browser.search.SearchFragmentState as SearchState
import com.jalvovio.browser.search.SearchFragmentStore as SearchStore
import kotlin.reflect.KProperty

class SearchArgsFactory(
    val query: String,
    val defaultQuery: String,
    val extra: String,
    val lazy: NavArgsLazy<*>,
    property: KProperty<*>?,
) : () -> SearchStore {
    override fun invoke(): SearchStore {
        var query = query
        if (query.isBlank()) {
            query = defaultQuery
        }
        val defaultQueryValue = defaultQuery
        val lastInputValue = extra
        val lastQueryValue = (lazy.value as SearchArgs).lastQuery
        return SearchStore(SearchState(query, defaultQueryValue, "", lastInputValue, lastQueryValue))
    }
}

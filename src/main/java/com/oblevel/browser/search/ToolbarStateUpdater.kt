/*
 * Reacts to each search state by relabelling and rewiring the held action button, then starts
 * SearchStateRefresher on Dispatchers.IO in the fragment's lifecycleScope. If the button reference
 * is null or cleared, both button steps are skipped.
 */
package com.oblevel.browser.search

import androidx.lifecycle.lifecycleScope
import app.browser.core.search.ActionButtonClickListener
import app.browser.core.search.ActionButtonHolder
import com.jalvovio.browser.search.SearchFragmentState as SearchState
import app.browser.core.search.SearchStateRefresher
import kotlinx.coroutines.Dispatchers
import com.jalvovio.browser.R
import kotlinx.coroutines.launch
import mozilla.components.support.utils.URLStringUtils

class ToolbarStateUpdater(val fragment: SearchFragment, val stateHolder: ActionButtonHolder) :
    (Any?) -> Unit {
    override fun invoke(item: Any?) {
        val state = item as SearchState
        val query = state.query
        val lastInput = state.defaultQuery
        // The label is cancel when the query is empty or equals defaultQuery. Otherwise it is
        // enter when URLStringUtils.c(query) is true, and search when it is false.
        val string =
            if (query.isNotEmpty() && query != lastInput) {
                if (URLStringUtils.c(query)) {
                    R.string.enter
                } else {
                    R.string.search
                }
            } else {
                R.string.cancel
            }
        stateHolder.buttonRef?.get()?.setText(string)

        // Each new state replaces the button's listener, so a tap always acts on the latest query.
        val onClickListener = ActionButtonClickListener(this, query)
        stateHolder.buttonRef?.get()?.setOnClickListener(onClickListener)

        fragment.lifecycleScope.launch(Dispatchers.IO, block = SearchStateRefresher(this, state))
    }
}

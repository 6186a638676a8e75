package com.jalvovio.browser.search

import mozilla.components.lib.state.Action
import mozilla.components.lib.state.State

/**
 * The search screen's state: the typed [query], the current page's URL as [defaultQuery], a URL
 * kept for the screen, the last input and the text pasted in from elsewhere.
 */
data class SearchFragmentState(
    val query: String,
    val defaultQuery: String,
    val url: String,
    val lastInput: String,
    val lastQuery: String?
) : State

sealed class SearchFragmentAction : Action {
    /** The toolbar's text changed to [query]. */
    data class UpdateQuery(val query: String) : SearchFragmentAction()
}

fun searchStateReducer(state: SearchFragmentState, action: SearchFragmentAction): SearchFragmentState =
    when (action) {
        is SearchFragmentAction.UpdateQuery -> state.copy(query = action.query)
    }

/** The toolbar's part of the search screen's state. */
class ToolbarState

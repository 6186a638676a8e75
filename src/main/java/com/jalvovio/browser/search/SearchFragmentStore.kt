/*
 * Holds search fragment state, which searchStateReducer updates for each dispatched action, with
 * no middleware.
 */
package com.jalvovio.browser.search

import kotlin.collections.emptyList
import mozilla.components.lib.state.Store

class SearchFragmentStore(
    initialState: SearchFragmentState
) : Store<SearchFragmentState, SearchFragmentAction>(
    initialState,
    ::searchStateReducer,
    emptyList()
)

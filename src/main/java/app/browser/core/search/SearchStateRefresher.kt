package app.browser.core.search

import com.jalvovio.browser.R
import com.jalvovio.browser.search.SearchFragmentState
import com.oblevel.browser.search.ToolbarStateUpdater
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mozilla.components.browser.awesomebar.BrowserAwesomeBar

/**
 * Asks the search screen's suggestions again for the state's text. The first state also fills the
 * edit field, once: the pasted text, else the query (the page's URL when opened from the browser).
 */
class SearchStateRefresher(
    private val updater: ToolbarStateUpdater,
    private val state: SearchFragmentState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.Main) {
            val toolbarView = updater.fragment.toolbarView
            if (!toolbarView.ready) {
                toolbarView.ready = true
                toolbarView.view.setSearchTerms(state.lastQuery ?: state.query)
            }
            updater.fragment.view?.findViewById<BrowserAwesomeBar>(R.id.awesomeBar)?.onInputChanged(state.query)
        }
    }
}

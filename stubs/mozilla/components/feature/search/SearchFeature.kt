/*
 * Stand-in for Mozilla Android Components' feature-search (not served here): the search use cases,
 * which open the engine's results for search terms in a new tab, and the SearchFeature, which
 * hands a page's search requests to its callback. The WebView stand-in's text selection offers no
 * search action, so no search request reaches the feature.
 */
package mozilla.components.feature.search

import mozilla.components.browser.search.SearchEngine
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.state.SessionState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.support.base.feature.LifecycleAwareFeature

class SearchUseCases(private val sessionManager: SessionManager, private val searchEngine: () -> SearchEngine) {

    /** Opens the results for the terms in a new selected tab, private when asked. */
    inner class NewTabSearchUseCase(private val private: Boolean) : c {
        operator fun invoke(searchTerms: String, parentSessionId: String? = null) =
            open(searchTerms, parentSessionId, SessionState.Source.NONE)

        override fun c(searchTerms: String, source: SessionState.Source) = open(searchTerms, null, source)

        private fun open(searchTerms: String, parentSessionId: String?, source: SessionState.Source) {
            val session = Session(searchEngine().buildSearchUrl(searchTerms), private, source)
            sessionManager.add(session, true, parentSessionId?.let { sessionManager.b(it) })
        }
    }

    /** The new-tab search use case, under the name the obfuscated callers use. */
    interface c {
        /** Searches [searchTerms] in a new tab that came from [source]. */
        fun c(searchTerms: String, source: SessionState.Source)
    }

    val newTabSearch = NewTabSearchUseCase(false)
    val newPrivateTabSearch = NewTabSearchUseCase(true)

    /** [newTabSearch], under the name the obfuscated callers use. */
    fun a() = newTabSearch

    /** A search for terms, as the awesome bar's providers call it: with an engine and session or without. */
    interface e {
        fun a(searchTerms: String, searchEngine: SearchEngine?, sessionId: String?)

        operator fun invoke(searchTerms: String) = a(searchTerms, null, null)
    }
}

/** A page's request to search for [query]. */
data class SearchRequest(val isPrivate: Boolean, val query: String)

class SearchFeature(
    private val store: BrowserStore,
    private val performSearch: (SearchRequest, String) -> Unit
) : LifecycleAwareFeature {
    override fun start() = Unit

    override fun stop() = Unit
}

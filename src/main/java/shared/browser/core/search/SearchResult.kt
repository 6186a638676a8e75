package shared.browser.core.search

/** What the search screen lists: its items and the suggestions for the typed text. */
data class SearchResult(val searchItemList: List<String>?, val searchSuggestList: List<String>?)

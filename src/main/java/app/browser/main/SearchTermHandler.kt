package app.browser.main

import app.common.base.util.AppUtils
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.oblevel.browser.HomeActivity
import mozilla.components.browser.search.SearchEngine

/** Searches for the terms with the chosen engine, in the current tab or a new one of the mode. */
class SearchTermHandler(
    private val activity: HomeActivity,
    private val newTab: Boolean,
    private val mode: BrowsingMode,
    private val engine: SearchEngine?
) : (String) -> Unit {
    override fun invoke(searchTerms: String) {
        val components = AppUtils.components(activity)
        val url = (engine ?: components.searchEngine()).buildSearchUrl(searchTerms)
        when {
            !newTab -> components.sessionUseCases.loadUrl(url)
            mode.isPrivate -> components.tabsUseCases.addPrivateTab(url)
            else -> components.tabsUseCases.addTab(url)
        }
    }
}

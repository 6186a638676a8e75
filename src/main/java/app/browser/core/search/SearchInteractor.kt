package app.browser.core.search

import app.browser.core.toolbar.ToolbarInteractor

/** Hands what the toolbar, the suggestions and the site list report to the [controller]. */
class SearchInteractor(val controller: SearchController) : ToolbarInteractor {

    override fun onUrlCommitted(url: String, searchText: String?) {
        if (url.isNotBlank()) controller.openUrl(url)
    }

    override fun onEditingCanceled() = controller.onEditingCanceled()

    override fun onTextChanged(text: String) = controller.onTextChanged(text)

    fun openWebSite(url: String) = controller.openUrl(url)

    fun onUrlTapped(url: String) = controller.openUrl(url)

    fun onSearchTermsTapped(searchTerms: String) = controller.openUrl(searchTerms, forceSearch = true)

    /** Puts [text] into the search screen's toolbar to be edited. */
    fun onTextTapped(text: String) = controller.editText(text)
}

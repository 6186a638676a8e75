package app.browser.core.toolbar

/** What the search screen's edit toolbar reports: a commit, a cancel and each text change. */
interface ToolbarInteractor {
    fun onUrlCommitted(url: String, searchText: String? = null)

    fun onEditingCanceled()

    fun onTextChanged(text: String)
}

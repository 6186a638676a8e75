/*
 * Stand-in for Mozilla Android Components' browser-state (not served here): the tabs the store
 * holds and which one is selected.
 */
package mozilla.components.browser.state.state

data class ContentState(val url: String, val private: Boolean = false, val title: String = "")

data class TabSessionState(val id: String, val content: ContentState)

data class BrowserState(val tabs: List<TabSessionState> = emptyList(), val selectedTabId: String? = null) {
    /** The selected tab's id, under the name the obfuscated callers use. */
    val c: String? get() = selectedTabId
}

/*
 * Stand-in for Mozilla Android Components' feature-contextmenu DefaultSelectionActionDelegate and
 * feature-search BrowserStoreSearchAdapter (not served here): the actions the app offers on text
 * selected in a page. The WebView stand-in keeps the delegate; it adds nothing to the page's menu.
 */
package mozilla.components.feature.contextmenu

import android.content.res.Resources
import mozilla.components.browser.state.store.BrowserStore

class BrowserStoreSearchAdapter(private val store: BrowserStore, private val tabId: String? = null) {
    /** The form the compiled callers use: store, tab id, defaults mask. */
    constructor(store: BrowserStore, tabId: String?, mask: Int) : this(store, tabId)
}

class DefaultSelectionActionDelegate(
    private val searchAdapter: BrowserStoreSearchAdapter,
    private val resources: Resources,
    private val shareTextClicked: (String) -> Unit,
    private val emailTextClicked: (String) -> Unit,
    private val callTextClicked: (String) -> Unit
) {
    /** The form the compiled callers use: adapter, resources, three actions, sorter, defaults mask. */
    constructor(
        searchAdapter: BrowserStoreSearchAdapter, resources: Resources, shareTextClicked: (String) -> Unit,
        emailTextClicked: (String) -> Unit, callTextClicked: (String) -> Unit, actionSorter: Any?, mask: Int
    ) : this(searchAdapter, resources, shareTextClicked, emailTextClicked, callTextClicked)
}

package app.browser.core.search

import android.view.View
import androidx.navigation.NavController
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.jalvovio.browser.search.SearchFragmentAction
import com.jalvovio.browser.search.SearchFragmentStore
import com.oblevel.browser.HomeActivity
import mozilla.components.browser.toolbar.newT.BrowserToolbarNew

/** Does what the search screen asks: opens a URL or searches, and keeps the typed text in the store. */
class SearchController(
    private val activity: HomeActivity,
    private val store: SearchFragmentStore,
    private val navController: NavController,
    private val clearToolbarFocus: () -> Unit
) {
    /** Opens [text] on the browser screen: a URL as it is, other text searched with the chosen engine. */
    fun openUrl(text: String, forceSearch: Boolean = false) {
        clearToolbarFocus()
        HomeActivity.openUrlOrSearch(activity, text, false, BrowserDirection.FromSearch, forceSearch = forceSearch, engineName = null)
    }

    fun onTextChanged(text: String) = store.dispatch(SearchFragmentAction.UpdateQuery(text))

    /** Puts [text] into the search screen's toolbar to be edited. */
    fun editText(text: String) {
        (activity.findViewById<View>(R.id.toolbar) as? BrowserToolbarNew)?.setSearchTerms(text)
    }

    fun onEditingCanceled() {
        clearToolbarFocus()
        navController.navigateUp()
    }
}

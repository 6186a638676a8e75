package core.browser.main.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.home.HomeFragment
import com.oblevel.browser.view.BottomBar
import com.oblevel.browser.view.BrowserMenuDialog
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.feature.downloads.roundview.RoundConstraintLayout

/** The search box: opens the search screen. */
class SearchClickListener(private val fragment: HomeFragment) : View.OnClickListener {
    override fun onClick(v: View) = HomeFragment.navigateToSearch(fragment)
}

/** Opens the search screen on a tab, with text to show or search for. */
data class SearchArguments(
    val sessionId: String?,
    val showCurrentUrl: Boolean,
    val searchQuery: String,
    val lastQuery: String?
) : NavDirections {
    override fun getActionId() = R.id.action_homeFragment_to_searchFragment

    override fun getArguments() = Bundle().apply {
        putString("session_id", sessionId)
        putBoolean("from_browser", showCurrentUrl)
        putString("hot_word", searchQuery)
        putString("pastedText", lastQuery)
    }
}

/** The bottom bar's buttons: back does nothing at home, forward (when enabled) returns to the tab's page, then menu and tabs. */
class ItemClickListener(private val fragment: HomeFragment) : BottomBar.OnItemClickListener {
    override fun onItemClick(position: Int) {
        when (position) {
            1 -> if (fragment.bottomNavigationBar.forwardEnabled)
                (fragment.requireActivity() as HomeActivity).navigateToBrowserFragment(BrowserDirection.FromHome)
            2 -> fragment.browserMenuDialog = BrowserMenuDialog(fragment.requireContext(), fragment).also { it.show() }
            3 -> HomeFragment.openTabsTrayFrom(fragment)
        }
    }
}

/** Keeps the bottom bar's tab count with the store. */
class TabsObserver(private val fragment: HomeFragment) : (BrowserState) -> Unit {
    override fun invoke(state: BrowserState) = HomeFragment.updateBottomBarFrom(fragment, state)
}

/** Shows which download completed, for a few seconds. */
class DownloadTipObserver(
    private val fragment: Fragment,
    private val text: TextView,
    private val layout: RoundConstraintLayout
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null) return
        text.text = fragment.getString(R.string.download_completed_tip, value.toString())
        layout.visibility = View.VISIBLE
        layout.postDelayed({ layout.visibility = View.GONE }, 3000)
    }
}

/** The download tip: hides it and opens the downloads. */
class TipClickListener(private val fragment: HomeFragment, private val layout: RoundConstraintLayout) : View.OnClickListener {
    override fun onClick(v: View) {
        layout.visibility = View.GONE
        HomeFragment.navigateToDownloadFragment(fragment)
    }
}

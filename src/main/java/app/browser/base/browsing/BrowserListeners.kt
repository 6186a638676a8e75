package app.browser.base.browsing

import android.view.View
import androidx.lifecycle.Observer
import app.support.core.ext.requireComponents
import com.oblevel.browser.browser.BaseBrowserFragment
import com.oblevel.browser.view.BottomBar
import com.oblevel.browser.view.BrowserMenuDialog
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.feature.downloads.roundview.RoundConstraintLayout

/** The browser screen's bottom bar: back, forward, menu, tabs and home. */
class BottomBarItemClickListener(private val fragment: BaseBrowserFragment) : BottomBar.OnItemClickListener {
    override fun onItemClick(position: Int) {
        when (position) {
            0 -> fragment.requireActivity().onBackPressed()
            1 -> fragment.requireComponents.sessionUseCases.goForward()
            2 -> {
                fragment.browserMenuDialog = BrowserMenuDialog(fragment.requireContext(), fragment).also { it.show() }
                fragment.updateCounter(fragment.requireComponents.store.state)
            }
            3 -> fragment.openTabsTray()
            4 -> fragment.goHome()
        }
    }
}

/** Keeps the tab count and the bookmark star with the store. */
class BrowserStateConsumer(private val fragment: BaseBrowserFragment) : (BrowserState) -> Unit {
    override fun invoke(state: BrowserState) = fragment.updateCounter(state)
}

/** Shows the tip that leads to the downloads for a few seconds. */
class GoDownloadPageObserver(private val fragment: BaseBrowserFragment, private val layout: RoundConstraintLayout) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value == null) return
        layout.visibility = View.VISIBLE
        layout.postDelayed({ layout.visibility = View.GONE }, 3000)
    }
}

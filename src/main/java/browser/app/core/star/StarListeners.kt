package browser.app.core.star

import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.browser.core.home.model.ShortcutItem
import app.browser.core.utils.ToastUtils
import browser.base.common.state.ResultState
import com.jalvovio.browser.R
import com.oblevel.browser.settings.EditStarFragment

/** Pre-sets the edit screen's two toggles from what is stored for the page. */
class StarObserver(private val fragment: EditStarFragment) : Observer<ResultState?> {
    override fun onChanged(value: ResultState?) {
        value?.bookmark?.getContentIfNotHandled()?.let {
            fragment.starSavedFlag = it == 1
            fragment.starChecked = it == 1
            fragment.mStarCheck.visibility = if (it == 1) View.VISIBLE else View.INVISIBLE
        }
        value?.shortcut?.getContentIfNotHandled()?.let {
            fragment.iconSavedFlag = it == 1
            fragment.iconChecked = it == 1
            fragment.mIconCheck.visibility = if (it == 1) View.VISIBLE else View.INVISIBLE
        }
    }
}

/**
 * The save item: the title and URL as edited become a bookmark and/or a home shortcut as the
 * toggles say; a toggle turned off removes what was stored. Then the screen closes.
 */
class MenuItemClickListener(private val fragment: EditStarFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId != R.id.star_save) return false
        val title = fragment.mEditTitle.text.toString()
        val url = fragment.mEditUrl.text.toString()
        val viewModel = fragment.starViewModel
        val oldUrl = fragment.mBookMarkBean.url
        val shortcut = ShortcutItem(null, title, url, null, null)
        when {
            fragment.starSavedFlag && fragment.starChecked -> viewModel.deleteBookmark(fragment.bookmarksStorage, oldUrl, title, url)
            fragment.starSavedFlag -> viewModel.deleteBookmark(fragment.bookmarksStorage, oldUrl)
            fragment.starChecked -> viewModel.addBookmark(fragment.bookmarksStorage, title, url)
        }
        when {
            fragment.iconSavedFlag && fragment.iconChecked -> viewModel.deleteShortcut(oldUrl, shortcut)
            fragment.iconSavedFlag -> viewModel.deleteShortcut(oldUrl)
            fragment.iconChecked -> viewModel.addShortcut(shortcut)
        }
        if (fragment.starChecked) ToastUtils.show(R.string.add_star_msg)
        NavHostFragment.findNavController(fragment).navigateUp()
        return true
    }
}

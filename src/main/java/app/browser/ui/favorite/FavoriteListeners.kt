package app.browser.ui.favorite

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Observer
import browser.base.common.state.FavoritesState
import com.oblevel.browser.settings.FavoriteFragment
import core.browser.main.dialog.ConfirmListener

/** Shows the bookmarks loaded, or the empty view. */
class FavoriteObserver(private val fragment: FavoriteFragment) : Observer<FavoritesState?> {
    override fun onChanged(value: FavoritesState?) {
        val state = value ?: return
        val adapter = FavoriteFragment.getAdapterOf(fragment)
        adapter.getItems().clear()
        adapter.getItems().addAll(state.list)
        adapter.notifyDataSetChanged()
        fragment.emptyView.visibility = if (state.list.isEmpty()) View.VISIBLE else View.GONE
        fragment.shouldLoad = false
    }
}

/** The delete dialog's answer: on confirm, the selected bookmarks go, and manage mode ends. */
class FavoriteDeleteConfirmListener(private val fragment: FavoriteFragment) : ConfirmListener {
    override fun onClick(dialog: Dialog, positive: Boolean, input: String) {
        dialog.dismiss()
        if (!positive) return
        val selected = fragment.selectedBookmarks.values.toList()
        FavoriteFragment.getViewModelOf(fragment).deleteBookmarks(selected)
        val adapter = FavoriteFragment.getAdapterOf(fragment)
        adapter.getItems().removeAll { it.bookmarksEntity in selected }
        fragment.selectedBookmarks.clear()
        fragment.exitManageMode()
        fragment.emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}

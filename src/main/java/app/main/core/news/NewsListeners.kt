package app.main.core.news

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Observer
import com.oblevel.browser.settings.NewsStarHistoryFragment
import com.oblevel.browser.settings.bean.NewsStarHistoryBean
import core.browser.main.dialog.ConfirmListener

/** Adds each page loaded to the list, and shows the empty view while the list is empty. */
class ViewModelObserver(private val fragment: NewsStarHistoryFragment) : Observer<List<NewsStarHistoryBean>> {
    override fun onChanged(value: List<NewsStarHistoryBean>) {
        fragment.beans.addAll(value)
        fragment.mAdapter.setData(fragment.beans)
        fragment.mEmptyView.visibility = if (fragment.beans.isEmpty()) View.VISIBLE else View.GONE
        fragment.loading = false
    }
}

/** The delete dialog's answer: on confirm, the selected rows leave the table and the list, and manage mode ends. */
class DeleteCallback(private val fragment: NewsStarHistoryFragment) : ConfirmListener {
    override fun onClick(dialog: Dialog, positive: Boolean, input: String) {
        dialog.dismiss()
        if (!positive) return
        val entities = fragment.selected.values.toList()
        fragment.mViewModel.delete(entities)
        fragment.beans.removeAll { it.dataSource in entities }
        // The rows after the deleted ones move up, so the next page starts that much earlier.
        fragment.offset -= entities.size
        fragment.selected.clear()
        fragment.exitManageMode()
        fragment.mAdapter.setData(fragment.beans)
        fragment.mEmptyView.visibility = if (fragment.beans.isEmpty()) View.VISIBLE else View.GONE
    }
}

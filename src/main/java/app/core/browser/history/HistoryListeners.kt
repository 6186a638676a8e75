package app.core.browser.history

import android.app.Dialog
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.jalvovio.browser.settings.StickHeaderDecoration
import com.oblevel.browser.settings.HistoryFragment
import core.browser.main.dialog.ConfirmListener
import kotlinx.coroutines.launch
import lib.app.base.state.HistoryUiState

/** Shows the pages of visits loaded so far under their date headers, or the empty view. */
class HistoryObserver(private val fragment: HistoryFragment) : Observer<HistoryUiState> {
    override fun onChanged(value: HistoryUiState) {
        val adapter = fragment.adapter
        if (!value.isEmpty) {
            adapter.items.clear()
            adapter.items.addAll(value.list)
            adapter.notifyDataSetChanged()
        }
        fragment.noMoreData = value.isEmpty || value.hasNoMore
        fragment.emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
        if (fragment.loadFromStorage) {
            fragment.loadFromStorage = false
            fragment.recyclerView.addItemDecoration(StickHeaderDecoration(fragment.requireContext()))
        }
    }
}

/** The delete dialog's answer: on confirm, the selected visits go, and manage mode ends. */
class DeleteConfirmListener(private val fragment: HistoryFragment) : ConfirmListener {
    override fun onClick(dialog: Dialog, positive: Boolean, input: String) {
        dialog.dismiss()
        if (!positive) return
        val visits = fragment.selectedVisits.values.toList()
        val storage = fragment.historyStorage
        fragment.viewLifecycleOwner.lifecycleScope.launch { storage.deleteHistoryList(visits) }
        val adapter = fragment.adapter
        adapter.items.removeAll { it.visitInfo in visits }
        fragment.viewModel.history.removeAll { it.visitInfo in visits }
        fragment.selectedVisits.clear()
        fragment.exitManageModeAndRefresh()
        fragment.emptyView.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }
}

package app.browser.core.shortcuts

import android.view.View
import com.oblevel.browser.home.ShortcutsHistoryFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/**
 * The history tab's first page (offset 0), then every page loaded, each visit marked when a
 * shortcut has its address; the empty view shows while there are no visits.
 */
class HistoryInitialLoadTask(private val fragment: ShortcutsHistoryFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.viewModel
        viewModel.loadHistory(fragment.historyStorage, 0, fragment.pageSize)
        combine(viewModel.history, viewModel.shortcutsFlow) { visits, shortcuts ->
            val urls = shortcuts.map { it.url }.toSet()
            visits.onEach { it.addedToShortcut = it.url in urls }
        }.collect {
            fragment.mAdapter.setList(it)
            fragment.mEmptyView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
    }
}

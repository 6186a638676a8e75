package app.browser.core.shortcuts

import com.oblevel.browser.home.ShortcutsUrlCollectFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.combine

/** The bookmarks tab's rows: the bookmarks, each marked when a shortcut has its address. */
class UrlCollectLoader(private val fragment: ShortcutsUrlCollectFragment) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.shortcutsViewModel
        combine(viewModel.bookmarks, viewModel.shortcutsFlow) { bookmarks, shortcuts ->
            val urls = shortcuts.map { it.url }.toSet()
            bookmarks.onEach { it.addedToShortcut = it.url in urls }
        }.collect { fragment.adapter.setList(it) }
    }
}

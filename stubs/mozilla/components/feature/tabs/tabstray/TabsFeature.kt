/*
 * Stand-in for Mozilla Android Components' feature-tabs TabsFeature (not served here): while
 * started, shows the store's tabs that pass the filter in the tray, with the selected one marked,
 * telling the tray which rows changed; a tapped tab is selected through the select use case (and
 * the tray closed), a closed one removed through the remove use case.
 */
package mozilla.components.feature.tabs.tabstray

import androidx.recyclerview.widget.DiffUtil
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.state.TabSessionState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.concept.tabstray.Tab
import mozilla.components.concept.tabstray.Tabs
import mozilla.components.concept.tabstray.TabsTray
import mozilla.components.feature.session.StoreObservingFeature
import mozilla.components.feature.tabs.TabsUseCases

class TabsFeature(
    private val tabsTray: TabsTray,
    store: BrowserStore,
    private val selectTabUseCase: TabsUseCases.SelectTabUseCase,
    private val removeTabUseCase: TabsUseCases.RemoveTabUseCase,
    private var tabsFilter: (TabSessionState) -> Boolean = { true },
    private val closeTabsTray: () -> Unit
) : StoreObservingFeature(store) {
    private var shown = Tabs(emptyList(), -1)

    private val interactor = object : TabsTray.a {
        override fun a(tab: Tab) {
            selectTabUseCase(tab.id)
            closeTabsTray()
        }

        override fun b(tab: Tab) = removeTabUseCase(tab.id)

        override fun c() = Unit
    }

    override fun start() {
        tabsTray.register(interactor)
        super.start()
    }

    override fun stop() {
        super.stop()
        tabsTray.unregister(interactor)
    }

    /** Shows only the tabs [filter] lets through, now and on each later state. */
    fun filterTabs(filter: (TabSessionState) -> Boolean) {
        tabsFilter = filter
        onState(store.state)
    }

    override fun onState(state: BrowserState) {
        val tabs = state.tabs.filter(tabsFilter)
        val next = Tabs(
            tabs.map { Tab(it.id, it.content.url, it.content.title) },
            tabs.indexOfFirst { it.id == state.selectedTabId }
        )
        val previous = shown
        if (next == previous) return
        shown = next
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = previous.list.size

            override fun getNewListSize() = next.list.size

            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                previous.list[oldPosition].id == next.list[newPosition].id

            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                previous.list[oldPosition] == next.list[newPosition] &&
                    (oldPosition == previous.selectedIndex) == (newPosition == next.selectedIndex)
        })
        tabsTray.i(next)
        diff.dispatchUpdatesTo(tabsTray)
    }
}

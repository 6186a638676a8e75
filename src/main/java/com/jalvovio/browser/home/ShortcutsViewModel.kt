package com.jalvovio.browser.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.jalvovio.browser.home.ShortcutsRepositoryGetShortcutsListInlinedMapClosure as ShortcutsFlow
import app.browser.core.home.ShortcutsState
import app.browser.core.home.WebSitesFlowBlock
import app.browser.core.home.model.ShortcutItem
import com.oblevel.browser.data.bean.BookmarksEntity
import com.oblevel.browser.data.bean.ShortcutsEntity
import com.oblevel.browser.data.bean.VisitHistoryEntity
import com.oblevel.browser.data.model.WebSiteBean
import com.oblevel.browser.settings.bean.HistoryBean
import androidx.lifecycle.viewModelScope
import com.jalvovio.browser.components.storage.MyHistoryStorage
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.Dispatchers

class ShortcutsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must stay above the flow initializers below: they read database, which reads this field
     * during construction.
     */
    private val databaseProvider = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelBrowserDatabase.getInstance(getApplication())
    }
    val uiState = MutableLiveData<ShortcutsState>()
    /**
     * database is a getter with no backing field, so it can be used here although declared further
     * down.
     */
    var shortcuts: Flow<List<ShortcutItem>> = ShortcutsFlow(database.shortcutsDao().observeShortcuts())

    // The web site list is emitted by the flow block and moved to the dispatcher context
    @Suppress("UNCHECKED_CAST")
    val webSites: Flow<List<WebSiteBean>> =
        flow(WebSitesFlowBlock(null) as suspend FlowCollector<List<WebSiteBean>>.() -> Unit)
            .flowOn(Dispatchers.IO)

    var bookmarks: Flow<List<BookmarksEntity>> = database.bookmarksDao().observeChildren("mobile___")
    var visitHistory: Flow<List<VisitHistoryEntity>> = database.historyDao().getHistory(50, 0)

    val historyBeans = ArrayList<HistoryBean>()
    val shortcutEntities = ArrayList<ShortcutsEntity>()

    private val database: OblevelBrowserDatabase
        get() = databaseProvider.value

    /**
     * Each call replaces the whole state. Any argument left out resets to an empty list or false,
     * not to its previous value.
     */
    fun updateState(
            shortcuts: List<ShortcutItem> = emptyList(),
            webSites: List<WebSiteBean> = emptyList(),
            displayGrid: Boolean = false,
            removeEditButton: Boolean = false,
            showAll: Boolean = false
    ) {
        // setValue must run on the main thread; call postValue-style code elsewhere for background
        // callers.
        uiState.value = ShortcutsState(
                shortcuts = shortcuts,
                webSites = webSites,
                displayAsGrid = displayGrid,
                removeEditButton = removeEditButton,
                showAll = showAll
        )
    }

    /** The stored shortcuts, in order, now and after each change (the manager's grid). */
    val shortcutsFlow: Flow<List<ShortcutItem>> get() = shortcuts

    /** The startup config's recommended sites, each marked when a shortcut has its address. */
    val commonUseSites: Flow<List<WebSiteBean>> = combine(webSites, shortcuts) { sites, items ->
        val urls = items.map { it.url }.toSet()
        sites.map { it.copy(addedToShortcut = it.schema in urls) }
    }

    /** The history tab's visits, newest first: the pages loaded so far. */
    val history = MutableStateFlow<List<VisitHistoryEntity>>(emptyList())

    /** Loads [limit] visits from [offset] on; offset 0 starts the list again, others append. */
    fun loadHistory(storage: MyHistoryStorage, offset: Int, limit: Int) {
        viewModelScope.launch {
            val page = storage.queryHistory(limit, offset).map {
                VisitHistoryEntity(url = it.a, title = it.b, type = it.d.type, ts = it.c)
            }
            history.value = if (offset == 0) page else history.value + page
        }
    }

    /** Stores the shortcuts with their new positions. */
    fun saveShortcutsOrder(entities: List<ShortcutsEntity>) {
        viewModelScope.launch { database.shortcutsDao().updateShortcuts(entities) }
    }

    fun deleteShortcut(url: String) {
        viewModelScope.launch { database.shortcutsDao().deleteByUrl(url) }
    }

    fun addShortcut(bookmark: BookmarksEntity) {
        bookmark.url?.let { add(it, bookmark.title, null) }
    }

    fun addShortcut(webSite: WebSiteBean) = add(webSite.schema, webSite.title, webSite.imageUrl)

    /** A visit already among the shortcuts is not added again. */
    fun addHistoryShortcut(visit: VisitHistoryEntity) {
        if (!visit.addedToShortcut) add(visit.url, visit.title, null)
    }

    /** Appends a shortcut; the repository refuses it when 18 are stored. */
    private fun add(url: String, title: String?, imageUrl: String?) {
        viewModelScope.launch {
            ShortcutsRepository.getInstance()
                .insertShortcutPosition(ShortcutsEntity(UUID.randomUUID().toString(), url, title, imageUrl))
        }
    }
}

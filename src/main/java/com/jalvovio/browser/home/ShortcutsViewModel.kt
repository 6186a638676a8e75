package com.jalvovio.browser.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.browser.core.home.AppDatabase
import app.browser.core.home.ShortcutsFlow
import app.browser.core.home.ShortcutsState
import app.browser.core.home.WebSitesFlowBlock
import app.browser.core.home.model.ShortcutItem
import com.jalvovio.browser.data.bean.BookmarksEntity
import com.jalvovio.browser.data.bean.ShortcutsEntity
import com.jalvovio.browser.data.bean.VisitHistoryEntity
import com.jalvovio.browser.data.model.WebSiteBean
import com.jalvovio.browser.settings.bean.HistoryBean
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import x.a.o0

class ShortcutsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Must stay above the flow initializers below: they read database, which reads this field
     * during construction.
     */
    private val databaseProvider = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppDatabase.getInstance()
    }
    val uiState = MutableLiveData<ShortcutsState>()
    /**
     * database is a getter with no backing field, so it can be used here although declared further
     * down.
     */
    var shortcuts: Flow<List<ShortcutItem>> = ShortcutsFlow(database.shortcutsDao().getShortcuts())

    // The web site list is emitted by the flow block and moved to the dispatcher context
    @Suppress("UNCHECKED_CAST")
    val webSites: Flow<List<WebSiteBean>> =
        flow(WebSitesFlowBlock(null) as suspend FlowCollector<List<WebSiteBean>>.() -> Unit)
            .flowOn(o0.b_3)

    var bookmarks: Flow<List<BookmarksEntity>> = database.bookmarksDao.getBookmarks("mobile___")
    var visitHistory: Flow<List<VisitHistoryEntity>> = database.historyDao.getHistory(50, 0)

    val historyBeans = ArrayList<HistoryBean>()
    val shortcutEntities = ArrayList<ShortcutsEntity>()

    private val database: AppDatabase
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
}

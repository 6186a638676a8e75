package lib.browser.app

import android.app.Application
import android.webkit.WebSettings
import com.bumptech.glide.Glide
import com.jalvovio.browser.R
import com.jalvovio.browser.components.MyTabIntentProcessor
import com.jalvovio.browser.components.storage.MyBookmarksStorage
import com.jalvovio.browser.components.storage.MyHistoryStorage
import com.jalvovio.browser.components.storage.InputHistoryStorage
import java.net.HttpURLConnection
import java.net.URL
import mozilla.components.browser.engine.system.SystemEngine
import mozilla.components.browser.icons.BrowserIcons
import mozilla.components.browser.search.SearchEngine
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.browser.thumbnails.storage.ThumbnailStorage
import mozilla.components.concept.engine.Engine
import mozilla.components.feature.session.HistoryDelegate
import app.core.ui.utils.ClipboardHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mozilla.components.feature.contextmenu.ContextMenuUseCases
import mozilla.components.feature.downloads.DownloadsUseCases
import mozilla.components.feature.search.SearchUseCases
import mozilla.components.feature.session.SessionUseCases
import mozilla.components.feature.sitepermissions.SitePermissionsStorage
import mozilla.components.feature.tabs.TabsUseCases

/**
 * The app's components (tabs, engine, use cases, settings), built once per process by MyBrowserApplication.
 */
class BrowserComponents(private val application: Application) {

    /** Starts Glide with the app's generated module. */
    val startupController = StartupController(listOf { Glide.get(application) })

    val store by lazy { BrowserStore() }
    val sessionManager by lazy { SessionManager(store) }
    val sessionUseCases by lazy { SessionUseCases(sessionManager) }
    val tabsUseCases by lazy { TabsUseCases(sessionManager) }
    val engine: Engine by lazy { SystemEngine(application, HistoryDelegate(lazy { historyStorage })).also { applyEngineSettings(it) } }
    /** The engine, under the name the toolbar's autocomplete uses. */
    val searchEngineSettings: Engine get() = engine
    val searchUseCases by lazy { SearchUseCases(sessionManager, ::searchEngine) }
    val contextMenuUseCases by lazy { ContextMenuUseCases() }
    val downloadsUseCases by lazy { DownloadsUseCases(store) }
    val sitePermissionsStorage by lazy { SitePermissionsStorage(application) }
    val clipboardHandler by lazy { ClipboardHandler(application) }
    val settings by lazy { Settings() }
    val bookmarksStorage by lazy { MyBookmarksStorage(application) }
    val historyStorage by lazy { MyHistoryStorage(application) }
    val thumbnailStorage by lazy { ThumbnailStorage(store) }
    val icons by lazy { BrowserIcons() }

    /** The tabs, as the intent receiver names them: `tabs.currentTab` is the selected one. */
    val tabs: SessionManager get() = sessionManager

    /** What an intent from another app opens in a normal tab, and in a private one. */
    val normalHandler = lazy {
        MyTabIntentProcessor(store, sessionManager, tabsUseCases, sessionUseCases.loadUrl, searchUseCases.newTabSearch, false)
    }
    val privateHandler = lazy {
        MyTabIntentProcessor(store, sessionManager, tabsUseCases, sessionUseCases.loadUrl, searchUseCases.newPrivateTabSearch, true)
    }

    fun historyStorage() = historyStorage

    /** The bookmarks and the tabs, as the star screens ask them. */
    fun bookmarksStorage() = bookmarksStorage

    @JvmName("bookmarksStorageOf")
    fun getBookmarksStorage() = bookmarksStorage

    @JvmName("sessionManagerOf")
    fun getSessionManager() = sessionManager

    val inputHistoryStorage by lazy { InputHistoryStorage(application) }

    /** [inputHistoryStorage], as the data-clearing code calls it. */
    fun inputHistoryStorage() = inputHistoryStorage

    /** The search-suggestion service's URL (%s for the text): none is configured in the app. */
    val searchSuggestionsSource: String? = null

    /** Fetches a URL's text, or null when it cannot be had. */
    val fetchClient: (String) -> String? = { url ->
        runCatching {
            (URL(url).openConnection() as HttpURLConnection).run {
                connectTimeout = 5000
                readTimeout = 5000
                inputStream.bufferedReader().use { it.readText() }
            }
        }.getOrNull()
    }

    /** These components, as the search screen reaches the core ones. */
    val core: BrowserComponents get() = this

    /** The selected tab's id; empty when there is none. */
    val currentTabId: String get() = sessionManager.h()?.q.orEmpty()

    /** The prefix of the exit preferences' per-tab keys: the selected tab's id. */
    val keyPrefix: String get() = currentTabId

    /** The selected tab's id, as the browser screen names it. */
    val selectIdNormal: String get() = currentTabId

    /** The last tab selected in each browsing mode. */
    var lastTabId: String? = null
    var lastPrivateTabId: String? = null

    /** [lastTabId] and [lastPrivateTabId], as the tabs tray names them. */
    val normalTabId: String? get() = lastTabId
    val privateTabId: String? get() = lastPrivateTabId
    val privateHomeId: String? get() = lastPrivateTabId

    fun homeId(): String? = lastTabId

    /** Hands the stored block-images and desktop-mode values to [engine]'s settings, for the pages loaded after. */
    fun applyEngineSettings(engine: Engine = this.engine) {
        engine.settings.blockImages = settings.blockImages
        engine.settings.userAgentString = DESKTOP_USER_AGENT.takeIf { settings.desktopMode }
    }

    /** The engine picked on the search screen, else the default engine of the startup config. */
    fun searchEngine(): SearchEngine {
        val engines = AppConfig.appViewModel.engines
        val engine = engines?.firstOrNull { it.name == settings.searchEngine } ?: engines?.firstOrNull { it.isDefault } ?: engines?.firstOrNull()
        return SearchEngine(engine?.name ?: "百度", engine?.url ?: application.getString(R.string.default_search_url))
    }

    /** The store and the session manager, under the names the obfuscated callers use. */
    fun l() = store

    fun i() = sessionManager

    /** Back at home from the page: the page left behind stops loading. */
    fun onReturnHome() = sessionUseCases.stopLoading.invoke()

    /** The app exits: private tabs are closed, as a private session ends with the app. */
    suspend fun onExit() = withContext(Dispatchers.Main) {
        sessionManager.i().filter { it.o }.forEach { sessionManager.n(it, false) }
    }

    /** Loads the system WebView on the main thread before the first page needs it. */
    fun launchStartupTask() {
        WebSettings.getDefaultUserAgent(application)
    }
}

/** The user agent of desktop mode: a desktop browser's. */
private const val DESKTOP_USER_AGENT =
    "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.102 Safari/537.36"

/** Runs the startup tasks it is given, once. */
class StartupController(private val tasks: List<() -> Unit>) {
    private var started = false

    fun startAll() {
        if (started) return
        started = true
        tasks.forEach { it() }
    }
}

/*
 * Hosts the browser's main screen. On creation it makes sure a session exists, loads the current
 * tab's URL, registers a network callback and a package-added receiver, and picks the browsing
 * mode from the intent or the last saved mode. Launch intents pass through a chain of processors.
 * navigateToBrowserFragment reuses a browser destination already on the back stack, and
 * openUrlOrSearch builds on it to report analytics and then load a URL or run a search. The shared
 * preference files "exit" and "browsingmode" carry state between these methods, most of all a
 * per-tab "tohome" flag that back presses set and openUrlOrSearch clears.
 */
package com.oblevel.browser

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewStub
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import app.browser.main.BrowsingModeChangeListener
import app.browser.main.CurrentSessionLoader
import app.browser.main.HomeBackgroundTask
import app.browser.main.IntentProcessorCallback
import app.browser.main.OpenBrowserDirections
import app.browser.main.RecordSearchTask
import app.browser.main.SearchTermHandler
import app.browser.main.data.HomeDependencies
import app.browser.main.global.AppHolder
import app.browser.main.home.intent.ActivityIntentProcessor
import app.browser.main.home.intent.CallbackIntentProcessor
import app.browser.main.home.intent.HomeIntentProcessor
import app.browser.main.navigation.mode.BrowsingModeManager
import app.browser.main.navigation.mode.DefaultBrowsingModeManager
import app.browser.main.theme.DefaultThemeManager
import app.browser.main.theme.ThemeManager
import app.browser.core.common.Analytics
import app.browser.main.utils.StringPreference
import app.common.base.util.AppUtils
import com.jalvovio.browser.HomeViewModel
import com.jalvovio.browser.PackageAppBroadcastReceiver as PackageAddedReceiver
import com.jalvovio.browser.browser.BrowserDirection
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.jalvovio.browser.R
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import com.jalvovio.browser.data.bean.DownloadStatus
import com.jalvovio.browser.settings.DownloadViewModel
import mozilla.components.concept.engine.EngineView
import unnamed.SelectionTextLambda
import mozilla.components.browser.search.SearchEngine
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.feature.contextmenu.BrowserStoreSearchAdapter
import mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate
import mozilla.components.feature.session.SessionUseCases
import mozilla.components.feature.tabs.TabsUseCases.AddNewTabUseCase
import mozilla.components.support.base.feature.UserInteractionHandler
import mozilla.components.support.utils.URLStringUtils

class HomeActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate right after browsingModeManager; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var themeManager: ThemeManager

    /**
     * Built in onCreate from the mode chosen by getBrowsingModeFromIntent, and replaced in mode on
     * each new intent.
     */
    lateinit var browsingModeManager: BrowsingModeManager

    /** The browsing mode manager, as the home screen names it. */
    val browsingModeHost: BrowsingModeManager get() = browsingModeManager

    /** Set when the home screen should refresh when it shows again. */
    var pendingHomeRefresh = false

    /** Whether the search screen opens without the current tab. */
    var searchWithoutSession = false

    /** The network in use: 100 Wi-Fi, 200 mobile, 300 ethernet, -1000 none. */
    var networkType = -1000

    /**
     * ViewModelProvider returns the same instance for this activity on every call, so repeated
     * calls share one download model.
     */
    fun getDownloadViewModel() = ViewModelProvider(this).get(DownloadViewModel::class.java)

    /** Off Wi-Fi, the running downloads the user did not pause wait for Wi-Fi to come back. */
    fun handleNetworkChange() {
        val model = getDownloadViewModel()
        // The scan and the pauses run on the IO dispatcher inside the lifecycle scope, so they
        // stop if the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) {
            model.getAllDownloads()
                .filter { it.status == DownloadStatus.ACTIVE && it.userPauseOrNot != 1 }
                .forEach { OblevelDownloadManager.getInstance(applicationContext).pauseDownload(it.id, false) }
        }
    }

    var wasRestored = false
    private var isStarted = false

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    /**
     * Built with this activity at construction, registered in onCreate and unregistered in
     * onDestroy.
     */
    private val packageAddedReceiver = PackageAddedReceiver(this)

    /**
     * Backed by a string preference that defaults to empty; onCreate reopens the last tab only
     * while this is blank.
     */
    private val webViewFragmentContentId: String by StringPreference("webViewFragmentContentId", "")

    /**
     * Resolved on first use, which must come after setContentView, because the container view
     * lives in activity_main.
     */
    val navHost: NavHostFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    }

    var lastRequestCode = -1000

    /**
     * Order matters: the activity processor gets the first chance, and the loops that use this
     * list stop at the first processor that returns true.
     */
    private val intentHandlers by lazy {
        listOf<HomeIntentProcessor>(
            ActivityIntentProcessor(this),
            CallbackIntentProcessor(this, IntentProcessorCallback(this))
        )
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val sessionManager = AppUtils.components(this).sessionManager
        val sessionStore = sessionManager.b
        // The size is read while holding the lock of the same object it is read from.
        val sessionCount = synchronized(sessionStore.a) { sessionStore.a.size }
        // With no sessions at all, a Session with an empty URL is passed to the session manager,
        // so the steps below have a session to read.
        if (sessionCount == 0) {
            SessionManager.a(sessionManager, Session("", false, null, null, null, null, 62), false, null, null, null, 30)
        }
        val sessionNumber = AppUtils.components(this).sessionUseCases.a()
        val tabSession = AppUtils.components(this).sessionManager.h()
        // Falls back to "about:blank" when there is no current session or its URL is null.
        val url = tabSession?.r() ?: "about:blank"
        sessionNumber(url)
        Analytics.onEvent("enter_home")
        val connectivityManager = AppHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val request = NetworkRequest.Builder().build()
        // The callback is kept in a field so onDestroy can unregister the same instance from the
        // application-level ConnectivityManager.
        networkCallback = NetworkChangeCallback(this).also { connectivityManager.registerNetworkCallback(request, it) }
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_PACKAGE_ADDED)
        // The "package" scheme is required for ACTION_PACKAGE_ADDED, because the broadcast's data
        // is a package URI.
        filter.addDataScheme("package")
        filter.priority = Int.MAX_VALUE
        val receiver = packageAddedReceiver
        try {
            registerReceiver(receiver, filter)
        } catch (e: Exception) {
            // 注册失败时忽略
        }

        // An explicit private-mode extra in the intent wins; otherwise the last saved mode is
        // reused.
        val browsingModeSelected =
            getBrowsingModeFromIntent(intent)

        // Saved right away, so a later launch with no extra starts in the same mode.
        AppUtils.settings(this).lastKnownMode = browsingModeSelected

        val modeManager = DefaultBrowsingModeManager(
            browsingModeSelected,
            BrowsingModeChangeListener(this)
        )
        browsingModeManager = modeManager
        themeManager = DefaultThemeManager(
            modeManager.mode,
            this
        )

        // The base theme is set before applyTheme and before setContentView, so the inflated
        // layout picks up both.
        setTheme(R.style.NormalTheme)

        themeManager.applyTheme(this)

        setContentView(R.layout.activity_main)

        val toolbarStub: ViewStub = findViewById(R.id.navigationToolbarStub)

        supportActionBar?.hide()

        // Only on a cold start that was not launched from history
        if (savedInstanceState == null && (intent.flags and Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
            for (h in intentHandlers) {
                if (h.process(intent, navHost.navController, intent)) break
            }

            // Reopening the last tab is skipped whenever the saved "isprivate" flag is true.
            val wasPrivateSelected = getSharedPreferences("browsingmode", Context.MODE_PRIVATE).getBoolean("isprivate", false)
            val selectSession = AppUtils.components(this).sessionManager.b(AppUtils.components(this).currentTabId)
            // The key is the current tab id followed by "tohome", so tab "abc" reads "abctohome";
            // onBackPressed sets it to true.
            val tohome = getSharedPreferences("exit", Context.MODE_PRIVATE).getBoolean(AppUtils.components(this).currentTabId + "tohome", false)
            if (!wasPrivateSelected) {
                val settings = AppUtils.settings(this)
                if (settings.reopenLastTab && !tohome) {
                    // The browser screen reopens only if the selected tab's URL is non-null, not
                    // empty and not "about:blank", and no web view fragment content id is saved.
                    // Before navigating, "entersplash" is cleared.
                    if (selectSession?.r() != null && selectSession?.r() != "about:blank" && selectSession?.r() != "" && webViewFragmentContentId.isBlank()) {
                        getSharedPreferences("exit", Context.MODE_PRIVATE).edit().putBoolean("entersplash", false).apply()
                        navigateToBrowserFragment(BrowserDirection.FromGlobal, null)
                    } else if (selectSession?.r() == null || selectSession?.r() == "about:blank" || selectSession?.r() == "") {
                        webViewFragmentContentId.isBlank()
                    }
                }
            }
            if (browsingModeManager.mode.isPrivate) {
                val sessionsPrivate = AppUtils.components(this).sessionManager.i()

                // In private mode, a tab is added through the tabs use case when the private
                // session list is empty or none of its sessions has the o flag set.
                if (sessionsPrivate.isEmpty() || sessionsPrivate.none { it.o }) {
                    AddNewTabUseCase.b(AppUtils.components(this).tabsUseCases.a(), "", true, false, null, null, null, null, 124)
                }
            }
        }

        // Remember the last selected tab id for each browsing mode
        val tabSessionFlow = AppUtils.tabChannel(AppUtils.components(this).store, this)
        // Collects store states for the activity's lifetime. Each non-null tab id whose session
        // exists is saved as lastPrivateTabId or lastTabId, chosen by that session's o flag.
        lifecycleScope.launch {
            var cause: Throwable? = null
            try {
                val iterator = tabSessionFlow.iterator()
                while (iterator.a()) {
                    val tabId = (iterator.next() as BrowserState).c
                    if (tabId != null) {
                        val tab = AppUtils.components(this@HomeActivity).sessionManager.b(tabId)
                        if (tab != null) {
                            if (tab.o) {
                                AppUtils.components(this@HomeActivity).lastPrivateTabId = tabId
                            } else {
                                AppUtils.components(this@HomeActivity).lastTabId = tabId
                            }
                        }
                    }
                }
            } catch (e: Throwable) {
                // The cause is kept so the finally block can cancel the channel with it, then
                // rethrown so failure or cancellation still reaches the scope.
                cause = e
                throw e
            } finally {
                AppUtils.cancelChannel(tabSessionFlow, cause)
            }
        }

        // Report when this app is the default browser
        val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse("http://www.defaultcheck.example/"))
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
        // MATCH_DEFAULT_ONLY limits the result to activities that can handle a plain VIEW intent
        // for a web URL.
        val resolveInfo = packageManager.resolveActivity(browserIntent, PackageManager.MATCH_DEFAULT_ONLY)
        // The package counts only when the match is marked default or has priority 0; any other
        // match leaves defaultPackage null, so hasDefaultApp is false.
        val defaultPackage = if (resolveInfo != null && (resolveInfo.isDefault || resolveInfo.priority == 0)) {
            resolveInfo.activityInfo.packageName
        } else {
            null
        }
        val hasDefaultApp = defaultPackage == packageName
        // The OAID arrives in a callback, so the report is sent later, not during onCreate.
        if (hasDefaultApp) UMConfigure.getOaid(this) { str ->
            val pair = if (str == "") {
                var string = ""
                val string2: String? =
                    Settings.Secure.getString(this.contentResolver, "android_id")
                if (!TextUtils.isEmpty(string2)) {
                    string = string2!!
                    when {
                        string2.length < 16 -> {
                            for (i in 0 until 16 - string2.length) {
                                string = string + "9"
                            }
                        }
                        string2.length > 16 -> string = string2.substring(0, 16)
                    }
                }
                "devicesId" to string
            } else {
                "devicesId" to str
            }
            Analytics.reportEvent("default_browser_seted", mapOf(pair))
        }

    }

    /**
     * Only EngineView tags are built here. They get an engine view wired to the store's selection
     * delegate, and every other tag takes the default inflation path.
     */
    override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? {
        if (name == EngineView::class.java.name) {
            val view = AppUtils.components(this).engine.m(context, attrs)

            val store = AppUtils.components(this).store

            // Shares the given text, using the share dialog title from the support ktx strings.
            val onShare: (String) -> Unit = { str: String ->
                val title = getString(mozilla.components.support.ktx.R.string.mozac_support_ktx_share_dialog_title)
                AppUtils.shareText(this, str, title)
            }

            val shareText = SelectionTextLambda(0, context)
            val searchText = SelectionTextLambda(1, context)

            val selectionAdapter = BrowserStoreSearchAdapter(store, null, 2)
            view.setSelectionActionDelegate(
                DefaultSelectionActionDelegate(selectionAdapter, context.resources, shareText, searchText, onShare, null, 32)
            )
            return view.a()
        }
        return super.onCreateView(parent, name, context, attrs)
    }


    /**
     * Releases the receiver and network callback registered in onCreate; clearing the field
     * prevents a second unregister of the same callback.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(packageAddedReceiver)
        networkCallback?.let {
            (AppHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).unregisterNetworkCallback(it)
        }
        networkCallback = null
    }

    /**
     * New intents go through the same processor chain as a cold start, and then the browsing mode
     * is set again from the intent.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        if (intent != null) {
            for (h in intentHandlers) {
                if (h.process(intent, navHost.navController, intent)) break
            }
            browsingModeManager.mode = getBrowsingModeFromIntent(intent)
        }
    }

    /**
     * Each call resets the resources' configuration to the defaults from
     * Configuration.setToDefaults, such as a font scale of 1.0, so system font and display
     * settings are replaced before the resources are returned.
     */
    override fun getResources() : Resources {
        val resources: Resources = super.getResources()
        val configuration = Configuration()
        configuration.setToDefaults()

        resources.updateConfiguration(configuration, resources.displayMetrics)

        return resources
    }


    /**
     * Returns Private when the extra is present and true, and Normal when it is present and false.
     * A null intent or a missing extra returns settings.lastKnownMode.
     */
    private fun getBrowsingModeFromIntent(intent: Intent?): BrowsingMode {

        intent?.run {
            val bundle = AppUtils.toSafeIntent(this)
            if (bundle.b(PRIVATE_BROWSING_MODE)) {
                return if (bundle.a(PRIVATE_BROWSING_MODE, false)) {
                    BrowsingMode.Private
                } else {
                    BrowsingMode.Normal
                }
            }
        }

        return AppUtils.settings(this).lastKnownMode
    }


    /** Opens [url] in the current tab on the browser screen (favourites and history rows). */
    fun openUrl(url: String, needDelay: Boolean, from: BrowserDirection) =
        openUrlOrSearch(this, url, false, from, engineName = null)

    /**
     * If the browser screen is the current destination, or popBackStack can return to it, no new
     * navigation happens. Otherwise it navigates from from.id, where 0 means no source
     * destination.
     */
    fun navigateToBrowserFragment(from: BrowserDirection, searchTermOrURL: String? = null) {
        val anyOnBackStack = navHost.navController.currentDestination?.id == R.id.browserFragment ||
                navHost.navController.popBackStack(R.id.browserFragment, false)
        if (anyOnBackStack) {
            return
        }

        val toFragment = if (from.id != 0) from.id else null
        val directions = OpenBrowserDirections(searchTermOrURL, false)
        AppUtils.navigateSafe(navHost.navController, toFragment, directions, null, 4)
    }

    /**
     * Each child fragment of the primary navigation fragment is offered the back press. The first
     * UserInteractionHandler that consumes it ends the method. Each fragment that does not consume
     * it sets the current tab's "tohome" flag to true before the default back behaviour runs.
     */
    override fun onBackPressed() {

        this.supportFragmentManager.primaryNavigationFragment?.run {
            val fragmentList = childFragmentManager.fragments
            for (fragment in fragmentList) {
                if (fragment is UserInteractionHandler && fragment.onBackPressed()) {
                    return
                }
                getSharedPreferences("exit", Context.MODE_PRIVATE).edit().putBoolean(AppUtils.components(this@HomeActivity).currentTabId + "tohome", true).apply()
            }
        }
        super.onBackPressed()
    }

    override fun onResume() {
        super.onResume()
        // The cold-start flag is consumed once: the event is reported and the flag cleared, so
        // later resumes do not report it again.
        if (AppHolder.spCache.getBoolean("cold_start", false)) {
            AppHolder.spCache.edit().putBoolean("cold_start", false).apply()
            Analytics.onEvent("startPage_to_homePage")
        }
    }


    override fun onUserLeaveHint() {
        this.supportFragmentManager.primaryNavigationFragment?.run {
            val fragmentList = childFragmentManager.fragments
            for (fragment in fragmentList) {
                // Any child handler whose n() returns true stops the default leave-hint handling.
                if (fragment is UserInteractionHandler && fragment.n()) {
                    return
                }
            }
        }
        super.onUserLeaveHint()
    }

    private val viewModel by lazy {
        ViewModelProvider(this).get(HomeViewModel::class.java)
    }

    /**
     * One instance per activity, created on first access through homeDependenciesOf.
     */
    private val homeDependencies by lazy { HomeDependencies() }

    companion object {
        private const val PRIVATE_BROWSING_MODE = "private_browsing_mode"

        @JvmStatic
        fun homeDependenciesOf(activity: HomeActivity): HomeDependencies = activity.homeDependencies

        @JvmStatic
        fun launchInLifecycle(activity: HomeActivity) {
            // Runs HomeBackgroundTask on the IO dispatcher, tied to the activity's lifecycle.
            activity.lifecycleScope.launch(Dispatchers.IO, block = HomeBackgroundTask(activity, null))
        }

        @JvmStatic
        fun openUrlOrSearch(
            activity: HomeActivity,
            searchTermOrURL: String,
            newTab: Boolean,
            from: BrowserDirection,
            tabId: String? = null,
            engine: SearchEngine? = null,
            forceSearch: Boolean = false,
            engineName: String?
        ) {
            val params: Map<String, String>
            val event: String
            // Input rejected by URLStringUtils.c is reported as "search_word" with a keyword
            // parameter; input it accepts is reported as "search_url" with a url parameter.
            if (!URLStringUtils.c(searchTermOrURL)) {
                params = mapOf("keyword" to searchTermOrURL)
                event = "search_word"
            } else {
                params = mapOf("url" to searchTermOrURL)
                event = "search_url"
            }
            Analytics.reportEvent(event, params)
            // When the tab was left for the home screen, it is reset to "about:blank" before
            // opening. The flag is then cleared in every case.
            if (activity.getSharedPreferences("exit", Context.MODE_PRIVATE).getBoolean(AppUtils.components(activity).currentTabId + "tohome", false)) {
                AppUtils.components(activity).sessionUseCases.a()("about:blank")
                AppUtils.components(activity).sessionManager.h()?.x("about:blank")
            }
            activity.getSharedPreferences("exit", Context.MODE_PRIVATE).edit().putBoolean(AppUtils.components(activity).currentTabId + "tohome", false).apply()
            // The mode is captured before navigation, so the search-recording check below uses the
            // mode the user searched in.
            val previousMode = activity.browsingModeManager.mode
            activity.navigateToBrowserFragment(from, null)
            val mode = activity.browsingModeManager.mode
            // With forceSearch set, even URL-like input goes to SearchTermHandler. Otherwise
            // URL-like input is loaded: in a new tab through the use case for the current mode, or
            // in the current tab through CurrentSessionLoader.
            if (!forceSearch && URLStringUtils.c(searchTermOrURL)) {
                val loadUrlUseCase: SessionUseCases.LoadUrlUseCase = if (newTab) {
                    when (mode) {
                        BrowsingMode.Normal -> AppUtils.components(activity).tabsUseCases.b()
                        BrowsingMode.Private -> AppUtils.components(activity).tabsUseCases.a()
                    }
                } else {
                    CurrentSessionLoader(activity)
                }
                loadUrlUseCase(URLStringUtils.f(searchTermOrURL))
            } else {
                SearchTermHandler(activity, newTab, mode, null).invoke(searchTermOrURL)
            }
            // A search is recorded only when it came from the search screen, the mode before
            // navigation was not private, and the saved "isprivate" flag is false. Recording runs
            // on the IO dispatcher.
            if (from == BrowserDirection.FromSearch && !previousMode.isPrivate &&
                !activity.getSharedPreferences("browsingmode", Context.MODE_PRIVATE).getBoolean("isprivate", false)
            ) {
                activity.lifecycleScope.launch(Dispatchers.IO, block = RecordSearchTask(activity, forceSearch, searchTermOrURL, null))
            }
        }
    }
}

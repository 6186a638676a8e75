/*
 * Hosts a browser page in a Fragment. It inflates a layout holding an engine view, a swipe-refresh
 * container, a coordinator layout and a bottom bar, then wires toolbar and engine features to one
 * session. onCreateView reads the activeSessionId argument and finds the views. onViewCreated then
 * calls toolbarFor, which builds the toolbar and hands each feature to its ViewBoundFeatureWrapper
 * only when findSession returns a session; if it does not, the override b retries the build later.
 * Features that need runtime permissions go through requestAll with codes 1 to 3, and
 * onRequestPermissionsResult routes results back by the same code.
 */
package com.oblevel.browser.browser

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.browser.base.browsing.BottomBarItemClickListener
import app.browser.base.browsing.BrowserStateConsumer
import core.browser.main.home.DownloadTipObserver as DownloadCompletedObserver
import app.browser.base.browsing.GoDownloadPageObserver
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import app.browser.main.navigation.mode.BrowsingModeManager
import app.browser.core.common.Analytics
import com.jalvovio.browser.components.storage.MyBookmarksStorage as BookmarkStorage
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import com.jalvovio.browser.components.toolbar.BrowserToolbarView
import app.browser.base.components.toolbar.ToolbarDelegate
import app.browser.base.components.toolbar.ToolbarInteractor
import app.browser.base.components.toolbar.ToolbarPresenter
import app.browser.base.star.StarState
import app.browser.base.star.StarViewModel
import app.browser.base.utils.SnackbarDelegate
import app.support.core.ext.changeWindowSize
import app.support.core.ext.components
import app.support.core.ext.consumeFrom
import app.support.core.ext.findCustomTabOrSelectedTab
import app.support.core.ext.hideKeyboard
import app.support.core.ext.liveEvent
import app.support.core.ext.nav
import app.support.core.ext.normalTabs
import app.support.core.ext.onBrowserResumed
import app.support.core.ext.privateTabs
import app.support.core.ext.requireComponents
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.components.toolbar.ToolbarIntegration
import com.oblevel.browser.view.BottomBar
import com.oblevel.browser.view.BrowserMenuDialog
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import mozilla.components.browser.thumbnails.BrowserThumbnails
import mozilla.components.concept.engine.EngineView
import mozilla.components.feature.contextmenu.ContextMenuFeature
import mozilla.components.feature.downloads.DownloadsFeature
import mozilla.components.feature.downloads.roundview.RoundConstraintLayout
import mozilla.components.feature.prompts.PromptFeature
import mozilla.components.feature.session.FullScreenFeature
import mozilla.components.feature.session.SessionFeature
import mozilla.components.feature.sitepermissions.SitePermissionsFeature
import com.oblevel.browser.browser.BaseBrowserFragmentInitBottomBarBottomBarUpdaterFeatureClosure as BottomBarUpdaterFeature
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.state.SessionState
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.feature.contextmenu.ContextMenuCandidate
import mozilla.components.support.base.feature.PermissionsFeature
import mozilla.components.support.base.feature.UserInteractionHandler
import mozilla.components.support.base.feature.ViewBoundFeatureWrapper

abstract class BaseBrowserFragment : Fragment(), UserInteractionHandler, View.OnClickListener,
    SessionManager.a, BrowserMenuDialog.MenuListener {
    var toolbarPresenter: ToolbarPresenter? = null
    var browserToolbar: BrowserToolbarView? = null
    /**
     * Holds the id from the "activeSessionId" argument, or the id restored from saved state. When
     * it is null, findSession falls back to sessionManager.h().
     */
    var activeSessionId: String? = null
    /**
     * Becomes true once toolbarFor finds a session and builds the toolbar. While it is false, each
     * call of the override b starts another build attempt.
     */
    var toolbarReady = false

    /**
     * Holds the pending toolbar build launched in b, so that onStop can cancel it.
     */
    var coroutineJob: Job? = null
    /**
     * When this is non-null, the star event observer sets its btnAdd state and updateCounter
     * updates its counter.
     */
    var browserMenuDialog: BrowserMenuDialog? = null
    lateinit var engineView: EngineView
    lateinit var browserLayout: CoordinatorLayout
    lateinit var swipeRefresh: SwipeRefreshLayout
    lateinit var bottomBar: BottomBar
    open lateinit var bookmarksStorage: BookmarkStorage
    /**
     * Set once in onCreateView from sessionManager.h(). Its r() value feeds the star lookup in
     * updateCounter.
     */
    var currentSession: Session? = null

    var fullScreenEnabled = false

    /**
     * Each wrapper receives its feature only inside toolbarFor. onBackPressed and
     * onRequestPermissionsResult read the wrappers back, so all of them stay unfilled when no
     * session was found.
     */
    val sessionFeature = ViewBoundFeatureWrapper<SessionFeature>()
    val contextMenuFeature = ViewBoundFeatureWrapper<ContextMenuFeature>()
    val downloadsFeature = ViewBoundFeatureWrapper<DownloadsFeature>()
    val promptFeature = ViewBoundFeatureWrapper<PromptFeature>()
    val thumbnailsFeature = ViewBoundFeatureWrapper<BrowserThumbnails>()
    val toolbarFeature = ViewBoundFeatureWrapper<ToolbarIntegration>()
    val fullScreenFeature = ViewBoundFeatureWrapper<FullScreenFeature>()
    val sitePermissionsFeature = ViewBoundFeatureWrapper<SitePermissionsFeature>()

    init {
        listOf(promptFeature)
    }

    /**
     * Scoped to this fragment rather than the activity. It is created on first access, which is
     * the observer registration in onCreateView.
     */
    val viewModel: StarViewModel by lazy {
        ViewModelProvider(this).get(StarViewModel::class.java)
    }

    /**
     * Read from the host activity on every access. The cast throws if the fragment is hosted by
     * anything other than HomeActivity.
     */
    val browsingModeManager: BrowsingModeManager
        get() = (activity as HomeActivity).browsingModeManager

    /**
     * Builds the toolbar and binds every browser feature for the session that findSession returns,
     * then returns that session. With no session it returns null and builds nothing. It reads
     * engineView, browserLayout, swipeRefresh and bottomBar, so onCreateView must have run first.
     */
    open fun toolbarFor(view: View): Session? {
        val context = requireContext()
        val sessionManager = context.components.sessionManager
        val store = context.components.store
        val toolbarHeight = resources.getDimensionPixelSize(R.dimen.browser_toolbar_height)

        return findSession()?.also { session ->
            val activity = requireActivity() as HomeActivity
            // When activeSessionId is null, both the delegate and the toolbar view get null as
            // their session argument, even if findSession fell back to h().
            val navigationDelegate = ToolbarDelegate(
                activity,
                findNavController(),
                requireComponents.sessionManager,
                engineView,
                activeSessionId?.let { sessionManager.b(it) }
            )

            toolbarPresenter = ToolbarInteractor(
                navigationDelegate
            )

            // The toolbar view sits on the coordinator layout and the bottom bar and shares the
            // presenter just created. Toolbar actions therefore reach ToolbarInteractor and then
            // the ToolbarDelegate.
            browserToolbar = BrowserToolbarView(
                browserLayout,
                bottomBar,
                toolbarPresenter!!,
                activeSessionId?.let { sessionManager.b(it) },
                viewLifecycleOwner
            )

            // This and every feature below are handed to their wrapper together with this fragment
            // and the root view, in the same way for all eight wrappers.
            toolbarFeature.d(browserToolbar!!.toolbarIntegration, this, view)

            thumbnailsFeature.d(BrowserThumbnails(context, engineView, store), this, view)

            // Site security icon: click handler plus a borderless ripple background
            val display = browserToolbar!!.view.display
            val onSiteSecurityClicked: (() -> Unit)? = {}
            if (onSiteSecurityClicked == null) {
                display.a_4.h.setOnClickListener(null)
                display.a_4.h.background = null
            } else {
                display.a_4.h.setOnClickListener(x.a.b.a.e.b(onSiteSecurityClicked))
                val outValue = TypedValue()
                display.i.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
                display.a_4.h.setBackgroundResource(outValue.resourceId)
            }

            val theParentFragmentManager = parentFragmentManager
            val tabsUseCases = context.components.tabsUseCases
            val contextMenuUseCases = context.components.contextMenuUseCases
            val theSnackbarDelegate = SnackbarDelegate(view)
            // Builds five context menu candidates, each with an id, a label from the library's
            // string resources and two values from x.a.a.c. The three open entries use
            // tabsUseCases, save-image uses contextMenuUseCases, and copy-link gets the context,
            // the view and a SnackbarDelegate on that view.
            contextMenuFeature.d(
                ContextMenuFeature(
                    theParentFragmentManager,
                    store,
                    listOf(
                        ContextMenuCandidate(
                            "mozac.feature.contextmenu.open_in_new_tab",
                            context.getString(mozilla.components.feature.contextmenu.R.string.mozac_feature_contextmenu_open_link_in_new_tab),
                            x.a.a.c.g.a,
                            x.a.a.c.h(tabsUseCases)
                        ),
                        ContextMenuCandidate(
                            "mozac.feature.contextmenu.open_in_new_tab_backstage",
                            context.getString(mozilla.components.feature.contextmenu.R.string.mozac_feature_contextmenu_open_link_in_new_tab_backstage),
                            x.a.a.c.i.a,
                            x.a.a.c.j(tabsUseCases)
                        ),
                        ContextMenuCandidate(
                            "mozac.feature.contextmenu.open_image_in_new_tab",
                            context.getString(mozilla.components.feature.contextmenu.R.string.mozac_feature_contextmenu_open_image_in_new_tab),
                            x.a.a.c.e.a,
                            x.a.a.c.f(tabsUseCases)
                        ),
                        ContextMenuCandidate(
                            "mozac.feature.contextmenu.save_image",
                            context.getString(mozilla.components.feature.contextmenu.R.string.mozac_feature_contextmenu_save_image),
                            x.a.a.c.k.a,
                            x.a.a.c.l(contextMenuUseCases)
                        ),
                        ContextMenuCandidate(
                            "mozac.feature.contextmenu.copy_link",
                            context.getString(mozilla.components.feature.contextmenu.R.string.mozac_feature_contextmenu_copy_link),
                            x.a.a.c.c.a,
                            x.a.a.c.d(context, view, theSnackbarDelegate)
                        )
                    ),
                    engineView,
                    context.components.contextMenuUseCases,
                    activeSessionId
                ),
                this, view
            )
            // Download permission needs go through requestAll with code 1, which
            // onRequestPermissionsResult maps back to downloadsFeature. The three-argument
            // callback ignores all of its arguments.
            downloadsFeature.d(
                DownloadsFeature(
                    requireContext().applicationContext,
                    requireComponents.store,
                    requireComponents.downloadsUseCases,
                    { permissions ->
                        requestAll(permissions, 1)
                    },
                    { _, _, _ -> },
                    OblevelDownloadManager.getInstance(requireContext().applicationContext),
                    activeSessionId,
                    parentFragmentManager,
                    DownloadsFeature.a(80, true)
                ),
                this,
                view
            )
            // Prompt permission requests use code 2, which is matched back to promptFeature when
            // results arrive.
            promptFeature.d(
                PromptFeature(
                    this,
                    requireComponents.store,
                    activeSessionId,
                    parentFragmentManager,
                    onNeedToRequestPermissions = { permissions ->
                        requestAll(permissions, 2)
                    }),
                this, view
            )
            sessionFeature.d(
                SessionFeature(
                    requireComponents.store,
                    requireComponents.sessionUseCases.d.value,
                    engineView,
                    activeSessionId
                ), this, view
            )
            // Of the eight values passed to x.a.a.i.h, the fifth and sixth are ALLOWED and the
            // rest are ASK_TO_ALLOW. This feature's permission requests use code 3, and rationale
            // checks go to the fragment's own shouldShowRequestPermissionRationale.
            val askToAllow = x.a.a.i.h.a.ASK_TO_ALLOW
            val allowed = x.a.a.i.h.b.ALLOWED
            sitePermissionsFeature.d(
                SitePermissionsFeature(
                    requireContext(),
                    activeSessionId,
                    requireComponents.sitePermissionsStorage,
                    x.a.a.i.h(askToAllow, askToAllow, askToAllow, askToAllow, allowed, allowed, askToAllow, askToAllow),
                    parentFragmentManager,
                    onNeedToRequestPermissions = { permissions ->
                        requestAll(permissions, 3)
                    },
                    onShouldShowRequestPermissionRationale = { permission ->
                        shouldShowRequestPermissionRationale(permission)
                    },
                    store = requireComponents.store
                ), this, view
            )

            // The feature calls viewportFitChange with a cutout mode, and calls fullScreenChanged
            // with true to hide the bars or false to restore them.
            fullScreenFeature.d(
                FullScreenFeature(
                    requireComponents.store,
                    requireComponents.sessionUseCases,
                    activeSessionId,
                    ::viewportFitChange,
                    ::fullScreenChanged
                ),
                this, view
            )
            // Both overrides expand the toolbar. The observer is passed with viewLifecycleOwner
            // and false, the same as the session manager observer below.
            session.u(object : Session.a {
                override fun h(session: Session, url: String) {
                    browserToolbar!!.expand()
                }

                override fun k(session: Session, url: String, firstFlag: Boolean, secondFlag: Boolean) {
                    browserToolbar!!.expand()
                }
            }, viewLifecycleOwner, false)
            // Its b override leaves full screen through fullScreenChanged(false), which shows the
            // bars and restores the toolbar height, then expands the toolbar.
            sessionManager.m(object : SessionManager.a {
                override fun b(session: Session) {
                    fullScreenChanged(false)
                    browserToolbar!!.expand()
                }

                override fun g() {
                }
            }, viewLifecycleOwner, false)
            // Returning true tells SwipeRefreshLayout that the child can always scroll up, so the
            // pull-to-refresh gesture never starts.
            swipeRefresh.setOnChildScrollUpCallback { _, _ -> true }
            // toggleToolbar sets this to 0 on entering full screen and restores it on exiting.
            engineView.setDynamicToolbarMaxHeight(toolbarHeight)
        }
    }

    /**
     * Records "home_home", clears wasRestored, and stores true in the "exit" preferences under
     * selectIdNormal plus "tohome"; an id of "abc" gives the key "abctohome". It then navigates up
     * and calls onReturnHome.
     */
    fun goHome() {
        Analytics.onEvent("home_home")
        val activity = activity as HomeActivity
        activity.wasRestored = false
        Log.i("ckk", "------components.selectIdNormal--->${requireComponents.selectIdNormal}")
        activity.getSharedPreferences("exit", 0).edit()
            .putBoolean(requireComponents.selectIdNormal + "tohome", true)
            .apply()
        findNavController().navigateUp()
        requireComponents.onReturnHome()
    }

    fun openTabsTray() {
        val directions = ActionOnlyNavDirections(R.id.action_browserFragment_to_tabsTrayFragment)
        nav(R.id.browserFragment, directions)
    }

    /**
     * Opens the same destination as the two download banners in onViewCreated, but this path also
     * logs an event with position "menu".
     */
    fun downloadManager() {
        Analytics.onEvent("tab_enter_download_manager", mapOf("position" to "menu"))
        val directions = ActionOnlyNavDirections(R.id.action_browserFragment_to_downloadFragment)
        nav(R.id.browserFragment, directions)
    }

    @CallSuper
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Throws IllegalArgumentException when the fragment has no arguments. A missing
        // "activeSessionId" key is allowed and leaves the id null.
        require(arguments != null)

        activeSessionId = arguments?.getString("activeSessionId")

        return inflater.inflate(R.layout.fragment_browser, container, false).also {
            val activity = activity as HomeActivity
            activity.themeManager.applyTheme(activity)
            engineView = it.findViewById<View>(R.id.engineView) as EngineView
            browserLayout = it.findViewById(R.id.browserLayout)
            swipeRefresh = it.findViewById(R.id.swipeRefresh)
            bottomBar = it.findViewById(R.id.bottomBar)
            bookmarksStorage = requireComponents.bookmarksStorage
            currentSession = requireComponents.sessionManager.h()
            // Observed with viewLifecycleOwner, so updates stop when the view is destroyed. Events
            // already marked handled are skipped.
            viewModel.browserState.observe(viewLifecycleOwner, Observer { state ->
                (state as StarState?)?.starEvent?.let { event ->
                    if (!event.hasBeenHandled) {
                        (event.getContentIfNotHandled() as Int?)?.let { value ->
                            browserMenuDialog?.apply {
                                // A value of 1 dims btnAdd to half opacity and blocks clicks on
                                // it. Any other value, such as 0, restores full opacity and
                                // clicks.
                                if (value == 1) {
                                    btnAdd?.alpha = 0.5f
                                    btnAdd?.isClickable = false
                                } else {
                                    btnAdd?.alpha = 1f
                                    btnAdd?.isClickable = true
                                }
                            }

                            // Passes the "isprivate" flag from the "browsingmode" preferences
                            // (false when unset) to the toolbar display. This needs
                            // browserToolbar, which is set only after toolbarFor finds a session.
                            browserToolbar!!.view.display.b(
                                activity.getSharedPreferences("browsingmode", 0).getBoolean(
                                    "isprivate", false))
                        }
                    }
                }
            }
            )
        }
    }

    final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null result leaves toolbarReady false, so the override b can retry the build later.
        toolbarReady = toolbarFor(view) != null

        // Observes the fragment's lifecycle, not the view's.
        val bottomBarUpdaterFeature = BottomBarUpdaterFeature(this, requireComponents.sessionManager)
        lifecycle.addObserver(bottomBarUpdaterFeature)

        bottomBar.setOnItemClickListener(BottomBarItemClickListener(this))
        consumeFrom(requireComponents.store, BrowserStateConsumer(this))

        // Sets the counter right away from the store's current BrowserState, without waiting for
        // the consumer registered above.
        updateCounter(requireComponents.store.h_3)

        val llDownloadCompleteTip = view.findViewById<RoundConstraintLayout>(R.id.llDownloadCompleteTip)
        val tvDownloadCompleteTip = view.findViewById<TextView>(R.id.tvTip_complete)
        // DOWNLOAD_COMPLETED events go to an observer that receives the tip text and its banner.
        // GO_DOWNLOAD_PAGE events drive the other banner. Both follow viewLifecycleOwner.
        liveEvent("DOWNLOAD_COMPLETED").observe(
            viewLifecycleOwner,
            DownloadCompletedObserver(this, tvDownloadCompleteTip, llDownloadCompleteTip)
        )

        val llDownloadTip = view.findViewById<RoundConstraintLayout>(R.id.llDownloadTip)
        liveEvent("GO_DOWNLOAD_PAGE").observe(viewLifecycleOwner, GoDownloadPageObserver(this, llDownloadTip))

        // Both banners open the download screen directly and log no analytics event.
        llDownloadTip.setOnClickListener {
            nav(
                R.id.browserFragment,
                ActionOnlyNavDirections(R.id.action_browserFragment_to_downloadFragment)
            )
        }

        llDownloadCompleteTip.setOnClickListener {
            nav(
                R.id.browserFragment,
                ActionOnlyNavDirections(R.id.action_browserFragment_to_downloadFragment)
            )
        }

    }

    /**
     * Counts only the tabs of the current mode: with 3 private and 5 normal tabs, private mode
     * shows 3 and normal mode shows 5. The mode flag and count go to the bottom bar counter and to
     * browserMenuDialog when it is non-null. The star lookup runs only when currentSession's r()
     * is non-null.
     */
    fun updateCounter(tabsTray: BrowserState) {
        val selectedTabList = if (browsingModeManager.mode.isPrivate) {
            tabsTray.privateTabs
        } else {
            tabsTray.normalTabs
        }
        val tabsSize = selectedTabList.size
        currentSession?.r()?.let {
            viewModel.getStarUrl(bookmarksStorage, it)
        }
        bottomBar.tabCounter.apply {
            setPrivate(browsingModeManager.mode.isPrivate)
            count = tabsSize
        }

        browserMenuDialog?.updateCounter(
            browsingModeManager.mode.isPrivate,
            tabsSize)
    }

    /**
     * Maps the session's o flag to the activity mode: true selects Private and false selects
     * Normal. onResume and the override b call this so the mode follows the shown session.
     */
    fun updateBrowsingMode(session: Session) {
        val mode = if (session.o) BrowsingMode.Private else BrowsingMode.Normal
        val activity = activity as HomeActivity
        activity.browsingModeManager.mode = mode
    }

    /**
     * Returns null when the fragment has no context. With an activeSessionId it looks the session
     * up through b, which can also return null; without one it uses sessionManager.h().
     */
    fun findSession(): Session? {
        val sessionManager = context?.components?.sessionManager ?: return null
        val sessionId = activeSessionId
        return if (sessionId != null) sessionManager.b(sessionId) else sessionManager.h()
    }

    override fun i(session: Session) {

    }

    /**
     * Each step runs only when the earlier ones return false: fullScreenFeature.c(), then
     * sessionFeature.c(), then the session checks. When no session is found, the result is false.
     */
    override fun onBackPressed(): Boolean {
        return fullScreenFeature.c() || sessionFeature.c() || findSession()?.let { session ->
            val store = components.sessionManager
            // For an ACTION_VIEW session it finishes the activity, passes the session to n with
            // false, and reports the press as handled.
            if (session.p_2 == SessionState.Source.ACTION_VIEW) {
                activity?.finish()
                store.n(session, false)
                true
            } else {
                (activity as HomeActivity).wasRestored = false
                val isPrivate = session.o
                // Counts the sessions whose o flag matches this one. With two private sessions the
                // count is 2, so isOnlySessionOfType is false.
                val isOnlySessionOfType = store.i().asSequence().filter {
                    it.o == isPrivate
                }.count() == 1
                // When m() is true, the session goes to n with true. The press counts as handled
                // only if m() was true and another session shares the flag, so the only session of
                // its kind returns false even after that call.
                if (session.m()) {
                    store.n(session, true)
                }
                !isOnlySessionOfType && session.m()
            }
        } ?: false
    }

    /**
     * Skips permissions the activity already holds and requests only the rest under requestCode.
     * Of two permissions with one granted, only the other is requested; when all are granted, no
     * request is made.
     */
    private fun requestAll(
        request: Array<String>,
        requestCode: Int,
    ) {
        val permissionList: ArrayList<String> = ArrayList()
        request.forEach {
            if (ContextCompat.checkSelfPermission(requireActivity(), it)
                != PackageManager.PERMISSION_GRANTED
            ) permissionList.add(it)
        }
        if (permissionList.isNotEmpty()) {
            requestPermissions(permissionList.toTypedArray(), requestCode)
        }
    }

    @CallSuper
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        // Uses the codes toolbarFor gives requestAll: 1 for downloads, 2 for prompts, 3 for site
        // permissions. Any other code yields null, so the result is not passed on.
        val feature = when (requestCode) {
            1 -> downloadsFeature.b() as PermissionsFeature?
            2 -> promptFeature.b() as PermissionsFeature?
            3 -> sitePermissionsFeature.b() as PermissionsFeature?
            else -> null
        }
        feature?.a(permissions, grantResults)
    }

    final override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the id under the key that onViewStateRestored reads back.
        outState.putString("custom_tab_session_id", activeSessionId)
    }

    final override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (savedInstanceState != null) {
            val sessionId = savedInstanceState.getString("custom_tab_session_id")
            sessionId?.let {
                val store = components.sessionManager
                // The saved id replaces activeSessionId only when b still finds the session and
                // its i() is non-null; otherwise the id from the arguments stays.
                if (store.b(it)?.i() != null) {
                    activeSessionId = it
                }
            }
        }
    }

    /**
     * Entering full screen hides both bars and zeroes the toolbar height and vertical clipping.
     * Leaving it forces portrait when the activity was set to landscape, resizes the window, shows
     * both bars, restores the height and reapplies the theme. Both branches expect browserToolbar
     * to be set.
     */
    private fun toggleToolbar(isEnter: Boolean) {
        when (isEnter) {
            true -> {
                browserToolbar!!.view.visibility = View.GONE
                bottomBar.visibility = View.GONE
                engineView.setDynamicToolbarMaxHeight(0)
                browserToolbar!!.expand()
                engineView.setVerticalClipping(0)

            }

            else -> {
                activity?.let {
                    // Only the exact value SCREEN_ORIENTATION_LANDSCAPE is switched back; sensor
                    // or reverse landscape values stay as they are.
                    if (it.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                        it.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
                activity?.changeWindowSize()
                browserToolbar!!.view.visibility = View.VISIBLE
                bottomBar.visibility = View.VISIBLE
                engineView.setDynamicToolbarMaxHeight(resources.getDimensionPixelSize(R.dimen.browser_toolbar_height))
                (activity as? HomeActivity)?.let {
                    it.themeManager.applyTheme(it)
                }
            }
        }
    }

    /**
     * Cutout modes exist only from API 28, so the call does nothing on older versions. The
     * attributes are assigned back to the window, since editing the returned object alone does not
     * update it.
     */
    private fun viewportFitChange(layoutMode: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val layoutParams = activity?.window?.attributes
            layoutParams?.layoutInDisplayCutoutMode = layoutMode
            activity?.window?.attributes = layoutParams
        }
    }

    private fun fullScreenChanged(enabled: Boolean) {
        toggleToolbar(enabled)

    }

    override fun g() {

    }

    override fun n(): Boolean {
        return false
    }

    /**
     * Syncs the browsing mode to the session. If the toolbar was never built, it retries
     * toolbarFor in a main-thread coroutine, and view?.let skips the retry when the view is gone
     * by the time it runs.
     */
    override fun b(session: Session) {
        updateBrowsingMode(session)
        if (!toolbarReady) {
            coroutineJob = MainScope().launch {
                view?.let { view -> toolbarReady = toolbarFor(view) != null }
            }
        }
    }

    override fun m(session: Session) {

    }


    /**
     * Drops the toolbar and presenter together with the view they were built on. The next
     * toolbarFor call creates new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        browserToolbar = null
        toolbarPresenter = null
    }

    override fun onStart() {
        super.onStart()
        // Registers the fragment with the session manager through m, passing itself where
        // toolbarFor passes a SessionManager.a object and viewLifecycleOwner, and true where
        // toolbarFor passes false.
        requireComponents.sessionManager.m(this, this, true)
    }

    override fun onResume() {
        super.onResume()
        components.engine.h().v(x.a.d.c.p.a.b.a)
        onBrowserResumed()

        findSession()?.let {
            updateBrowsingMode(it)
        }

        // When a tab exists for activeSessionId and fullScreenFeature.c() returns true, the bars
        // are restored with toggleToolbar(false).
        if (components.store.h_3.findCustomTabOrSelectedTab(activeSessionId) != null && fullScreenFeature.c()) {
            toggleToolbar(false)
        }

    }

    override fun onStop() {
        super.onStop()
        // Cancels the toolbar retry launched in b, so it does not run while the fragment is
        // stopped.
        coroutineJob?.cancel()
    }

    final override fun onPause() {
        super.onPause()
        // Leaves the keyboard up when the current destination is the search fragment; for any
        // other destination it is hidden.
        if (findNavController().currentDestination?.id != R.id.searchFragment) {
            view?.hideKeyboard()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onClick(v: View) {
    }
}

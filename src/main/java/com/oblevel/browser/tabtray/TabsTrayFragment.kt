/*
 * Shows the open tabs of either private or normal mode in a two-column grid and lets the user
 * switch modes, open a tab, close all tabs of the shown mode, or leave. onCreateView binds the
 * views. onViewCreated builds the navigator, the thumbnail-backed adapter and the TabsFeature,
 * then calls applyModeTheme to filter and color the tray. The privateMode flag is shared state
 * read by every click handler, filter and listener. While private mode has no tabs, a store
 * observer shows a notice and schedules a new private tab in interactionJob, which each button
 * click and back press cancels.
 */
package com.oblevel.browser.tabtray

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.jalvovio.browser.components.MyTabsAdapter
import app.browser.core.tray.TabTrayInteractor
import app.browser.core.tray.TabTrayNavigator
import app.browser.core.tray.TabTrayStateMapper
import app.browser.core.common.Analytics
import app.browser.core.utils.ToastUtils
import app.support.core.ext.components
import app.support.core.ext.requireComponents
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import mozilla.components.browser.session.Session
import app.support.core.ext.privateTabs
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.state.TabSessionState
import mozilla.components.browser.thumbnails.loader.ThumbnailLoader
import mozilla.components.feature.tabs.TabsUseCases
import mozilla.components.feature.tabs.tabstray.TabsFeature
import app.support.core.ext.consumeFrom
import mozilla.components.support.base.feature.UserInteractionHandler
import mozilla.components.support.base.feature.ViewBoundFeatureWrapper

class TabsTrayFragment : Fragment(), UserInteractionHandler, View.OnClickListener {
    /**
     * Holds the TabsFeature bound to the view lifecycle; get() yields null until set is called in
     * onViewCreated.
     */
    private val tabsFeatureHolder: ViewBoundFeatureWrapper<TabsFeature> =
        ViewBoundFeatureWrapper()

    // tabs tray recycler view
    lateinit var tabsTray: RecyclerView

    // creates a new private or normal tab (depends on the state of the tabs tray)
    lateinit var newTab: ImageView

    // switches between private and normal tabs modes
    lateinit var modeSwitch: TextView

    // returns from the tabs tray
    lateinit var back: TextView

    // close all the tab of provided mode (private or normal)
    lateinit var closeAllTab: TextView

    lateinit var tabsPanel: ConstraintLayout

    lateinit var privateModeGroup: Group

    /**
     * The pending delayed auto-open of a private tab, kept so user actions can cancel it before it
     * fires.
     */
    private var interactionJob: Job? = null

    /**
     * Which mode the tray shows. The true default is overwritten in onViewCreated from the
     * activity's browsing mode, and the mode-switch button can later make it differ from that
     * mode.
     */
    private var privateMode = true

    private lateinit var tabTrayFragmentInteractor: TabTrayInteractor

    private lateinit var tabsAdapter: MyTabsAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_tab_tray, container, false).apply {
            tabsTray = findViewById(R.id.tabsTray)
            newTab = findViewById(R.id.newTab)
            modeSwitch = findViewById(R.id.modeSwitch)
            back = findViewById(R.id.back)
            closeAllTab = findViewById(R.id.closeAllTab)
            tabsPanel = findViewById(R.id.tabsPanel)
            privateModeGroup = findViewById(R.id.privateModeGroup)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHomePressed(): Boolean {
        return false
    }

    /**
     * The pending auto-open is cancelled first so it cannot open a tab after the tray is left;
     * returning true consumes the press.
     */
    override fun onBackPressed(): Boolean {
        interactionJob?.cancel()
        exitTabsTray()
        return true
    }

    @Suppress("LongMethod")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The hosting activity must be HomeActivity; this cast and the later ones depend on it.
        privateMode = (activity as HomeActivity).browsingModeManager.mode.isPrivate
        // The navigator receives dismissAllowingStateLoss as its dismiss callback, so dismissing
        // the tray navigates up.
        tabTrayFragmentInteractor = TabTrayInteractor(
            TabTrayNavigator(
                activity as HomeActivity,
                findNavController(),
                requireComponents.tabsUseCases,
                ::dismissAllowingStateLoss
            )
        )

        val thumbnailStorage = requireComponents.thumbnailStorage
        val dataSource = ThumbnailLoader(thumbnailStorage)
        val stateMapper = TabTrayStateMapper(dataSource)
        tabsAdapter = MyTabsAdapter(
            dataSource,
            stateMapper,
            requireComponents
        )

        tabsTray.apply {
            adapter = tabsAdapter
            layoutManager = GridLayoutManager(this@TabsTrayFragment.context, 2)
        }

        val adapterInstance = tabsAdapter
        // Scrolls the grid to whatever position the adapter reports as selected.
        adapterInstance.setPositionListener(object : MyTabsAdapter.OnPositionSelectedListener {
            override fun onPositionSelected(position: Int) {
                tabsTray.scrollToPosition(position)
            }
        })

        // The select and removal listeners are property initializers, already built when the
        // fragment was constructed, so they exist here even though they are declared further down.
        val feature =
            TabsFeature(
                tabsAdapter,
                requireComponents.store,
                tabSelectListener,
                tabRemovalListener,
                { true },
                { }
            )

        tabsFeatureHolder.set(
            feature,
            viewLifecycleOwner,
            view
        )

        // Must follow tabsFeatureHolder.set, otherwise get() inside applyModeTheme is null and the
        // mode filter is never applied.
        applyModeTheme()

        newTab.setOnClickListener(this)
        modeSwitch.setOnClickListener(this)
        back.setOnClickListener(this)
        closeAllTab.setOnClickListener(this)

        tabsAdapter.isPrivate = privateMode

        // state updater
        consumeFrom(components.store) { state ->
            updatePrivateModeGroup(state)
        }
    }

    override fun onClick(v: View?) {
        val eventName: String = when (v?.id) {
            R.id.newTab -> {
                interactionJob?.cancel()
                val tabSessions = requireComponents.sessionManager.sessions
                // Caps each mode at 8 tabs. For example, with 8 private sessions and the private
                // tray shown, a toast appears and the early return skips both the new tab and the
                // analytics event.
                if (tabSessions.filter { it.private == privateMode }.size >= 8) {
                    ToastUtils.showTextRes(R.string.open_windows_too_much)
                    return
                }
                with(tabTrayFragmentInteractor) {
                    navigator.openNewTab(privateMode)
                }
                "use_multi_windows_add"
            }

            R.id.modeSwitch -> {
                interactionJob?.cancel()
                // Only the tray's view changes here; the activity's browsing mode changes later,
                // when a tab is selected or returnHomeIfEmpty runs.
                privateMode = !privateMode
                applyModeTheme()
                "use_multi_windows_history"
            }

            R.id.back -> {
                interactionJob?.cancel()
                exitTabsTray()
                "use_multi_windows_back"
            }

            R.id.closeAllTab -> {
                interactionJob?.cancel()
                with(tabTrayFragmentInteractor) {
                    navigator.closeAllTabs(privateMode)
                }
                // After closing all tabs the shown mode is empty, so this normally returns home
                // with a fresh blank tab.
                returnHomeIfEmpty()
                "use_multi_windows_close_all"
            }

            else -> return
        }

        // Reached only for the four known buttons; other ids return before tracking.
        Analytics.trackEvent(eventName)
    }

    private fun dismissAllowingStateLoss() {
        findNavController().navigateUp()
    }

    /**
     * Leaves the tray in one of three ways: home when the shown mode has no tabs, up when the
     * shown mode matches the activity's, otherwise by selecting a tab of the shown mode.
     */
    private fun exitTabsTray() {
        val tabSessions = requireComponents.sessionManager.sessions
        if (tabSessions.none { it.private == privateMode }) {
            returnHomeIfEmpty()
            return
        }
        val modeActivity = (activity as HomeActivity)
        val modeActivityPrivate = modeActivity.browsingModeManager.mode.isPrivate

        if (modeActivityPrivate == privateMode) {
            findNavController().navigateUp()
        } else {
            // the tray shows the other mode: switch to a tab of the shown mode
            val appComponents = requireComponents
            // If the matching tab id is null, nothing happens and the tray stays open.
            val tabId = if (privateMode) appComponents.privateTabId else appComponents.normalTabId
            if (tabId != null) {
                tabSelectListener.invoke(tabId)
            }
        }
    }

    /**
     * Shows the notice only when the private tray is shown and the store holds no private tabs; in
     * every other case the group is hidden.
     */
    private fun updatePrivateModeGroup(tabsTrayState: BrowserState) {
        if (privateMode && tabsTrayState.privateTabs.isEmpty()) {
            privateModeGroup.visibility = View.VISIBLE
            ToastUtils.showText(resources.getString(R.string.a_new_seamless_window_will_be_created_for_you))
            // opens a new private tab after a short delay when none exists
            interactionJob?.cancel()
            // The delay runs off the main thread, and the navigation switches back to Main because
            // it touches navigation and views.
            interactionJob = CoroutineScope(Dispatchers.IO).launch {
                delay(3000)
                withContext(Dispatchers.Main) {
                    with(tabTrayFragmentInteractor) {
                        navigator.openNewTab(privateMode)
                    }
                }
            }
        } else {
            privateModeGroup.visibility = View.GONE
        }
    }

    /**
     * Applies privateMode to the adapter, notice, tab filter, colors and status bar. It is called
     * on start and on each mode toggle.
     */
    private fun applyModeTheme() {
        tabsAdapter.isPrivate = privateMode

        updatePrivateModeGroup(requireComponents.store.state)

        tabsFeatureHolder.get()?.apply {
            // The lambda reads privateMode when it runs, so the filter keeps tabs whose
            // content.private equals the shown mode.
            val tabsFilter: (TabSessionState) -> Boolean = { it.content.private == privateMode }
            filterTabs(tabsFilter)
        }

        modeSwitch.setTextColor(
            resources.getColor(
                if (privateMode) R.color.mode_switch_text_private_theme else R.color.mode_switch_text_normal_theme
            )
        )

        tabsPanel.setBackgroundColor(
            resources.getColor(
                if (privateMode) R.color.mode_switch_bottom_private_theme else R.color.mode_switch_bottom_normal_theme
            )
        )
        view?.setBackgroundColor(
            resources.getColor(
                if (privateMode) R.color.mode_switch_background_private_theme else R.color.mode_switch_background_normal_theme
            )
        )
        val statusBarColor =
            resources.getColor(
                if (privateMode) R.color.bar_background_private_theme else R.color.bar_background_dark_theme
            )

        val homeActivity = activity as HomeActivity

        homeActivity.themeManager.setStatusBarColor(homeActivity, statusBarColor)

        // Fires on the initial show and on each toggle into private mode, not when switching to
        // normal.
        if (privateMode)
            Analytics.trackEvent("use_private_mode")
    }

    /**
     * When the shown mode has no sessions, sets the activity to that mode, adds a blank tab
     * selected in it and pops back to home. For example, after closing the last normal tab, a new
     * normal tab is added and home shows.
     */
    private fun returnHomeIfEmpty() {
        val tabSessions = requireComponents.sessionManager.sessions
        if (tabSessions.none { it.private == privateMode }) {
            (activity as HomeActivity).browsingModeManager.mode =
                if (privateMode) BrowsingMode.Private else BrowsingMode.Normal
            if (privateMode) {
                requireComponents.tabsUseCases.addPrivateTab("", true)
            } else {
                requireComponents.tabsUseCases.addTab("", true)
            }
            // With inclusive false the home destination stays and becomes the top of the back
            // stack.
            findNavController().popBackStack(R.id.homeFragment, false)
        }
    }

    private val tabRemovalListener =
        object : TabsUseCases.RemoveTabUseCase {
            override fun invoke(sessionId: String) {
                // Removal goes through the shared use case, then the tray checks whether the shown
                // mode is now empty.
                requireComponents.tabsUseCases.removeTab(sessionId)
                returnHomeIfEmpty()
            }
        }

    /**
     * Selects the tab, then opens the browser for a real page or returns home for a blank one or
     * one flagged in the "exit" preferences under tabId plus "tohome".
     */
    private val tabSelectListener =
        object : TabsUseCases.SelectTabUseCase {
            override fun invoke(tabId: String) {
                requireComponents.tabsUseCases.selectTab(tabId)
                val session: Session? =
                    requireComponents.sessionManager.findSessionById(tabId)
                val sharedPreferences =
                    requireActivity().getSharedPreferences("exit", Context.MODE_PRIVATE)
                val hasToHome = sharedPreferences.getBoolean(tabId + "tohome", false)
                Log.i(
                    "ckk",
                    "-----11111-------2---->${requireComponents.normalTabId}-------hastohome----->$hasToHome---------->$tabId"
                )
                // A missing session gives a null url, which equals neither string, so it still
                // opens the browser unless the tohome flag is set.
                if (session?.url != "about:blank" && session?.url != "" && !hasToHome) {
                    Log.i("ckk", "-----21---->")
                    // If the browser is not already shown and not on the back stack, the tray
                    // navigates up and then navigates to the browser.
                    if (findNavController().currentDestination?.id != R.id.browserFragment) {
                        if (!findNavController().popBackStack(R.id.browserFragment, false)) {
                            findNavController().navigateUp()
                            findNavController().navigate(R.id.browserFragment)
                        }
                    }
                } else {
                    (activity as HomeActivity).browsingModeManager.mode =
                        if (privateMode) BrowsingMode.Private else BrowsingMode.Normal
                    findNavController().popBackStack(R.id.homeFragment, false)
                    Log.i("ckk", "-----456---->")
                }
            }
        }
}

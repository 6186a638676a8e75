/*
 * Shows the browser home screen and keeps it in step with the tab store, the shortcut list and
 * download events, using helper observers and listeners that reach back into the fragment through
 * its companion functions. onCreateView sizes the shortcut area, starts loading shortcuts,
 * attaches a layout listener to the activity window and may show a one-time prompt about the
 * default browser. onViewCreated wires the bottom bar, the tab store and the download tip. The
 * "exit" preferences file carries state across calls: onBackPressed writes a prefixed tohome flag
 * that onResume later reads to choose which bottom-bar navigation buttons are enabled.
 */
package com.oblevel.browser.home

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.view.BottomBar
import com.oblevel.browser.view.BrowserMenuDialog
import com.oblevel.browser.view.CommonDialog
import core.base.common.ext.AppUtils
import core.browser.main.AppConfig
import core.browser.main.Mode
import core.browser.main.ModeController
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import app.browser.main.navigation.mode.BrowsingModeManager
import core.browser.main.dialog.ConfirmListener
import core.browser.main.home.DownloadTipObserver
import com.jalvovio.browser.home.HomeFragmentViewModel
import core.browser.main.home.ItemClickListener
import core.browser.main.home.SearchArguments
import core.browser.main.home.SearchClickListener
import core.browser.main.home.ShortcutsObserver
import core.browser.main.home.TabsObserver
import core.browser.main.home.TipClickListener
import app.browser.core.home.model.ShortcutItem
import app.browser.core.common.Analytics
import core.browser.main.utils.GlobalLayoutListener
import core.browser.main.utils.LoadingState
import core.browser.main.utils.PreferenceDelegate
import app.browser.core.utils.ToastUtils
import core.browser.main.utils.ToolbarListener
import mozilla.components.feature.downloads.roundview.RoundConstraintLayout
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.feature.tabs.TabsUseCases.AddNewTabUseCase
import mozilla.components.support.base.feature.UserInteractionHandler

/**
 * Menu, toolbar and back-press callbacks all arrive here, and most of them only log an analytics
 * event, navigate, or do both.
 */
class HomeFragment : Fragment(), UserInteractionHandler, BrowserMenuDialog.MenuListener, ToolbarListener {

    /**
     * Built in onCreateView around the activity's mode host; updateBottomBar reads only its
     * browsingModeHost when it maps the mode for the menu dialog.
     */
    lateinit var currentMode: ModeController
    /**
     * Stays null until something assigns a dialog; while it is set, updateBottomBar pushes the tab
     * count into it, and onDestroy cancels it.
     */
    var browserMenuDialog: BrowserMenuDialog? = null
    lateinit var bottomNavigationBar: BottomBar
    lateinit var top_constraint: ConstraintLayout
    /**
     * Keeps the listener attached to the activity's decor view so that it can be detached later;
     * because the field is lateinit, every use checks isInitialized first.
     */
    lateinit var mOnGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    lateinit var relhome: RelativeLayout
    lateinit var linear_top: LinearLayout
    var lastIndex = 0
    var currentIndex = 0
    lateinit var shortcutsPager: ViewPager
    lateinit var mLlDot: LinearLayout
    lateinit var mInflater: LayoutInflater
    lateinit var mShortcutsLayout: ConstraintLayout
    var views = mutableListOf<View>()
    var shortcutItems = mutableListOf<ShortcutItem>()
    private var copyLink by PreferenceDelegate("copyLink", "")
    /**
     * Lazy, so the ViewModel scoped to this fragment is first fetched when onCreateView reads its
     * shortcuts.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(HomeFragmentViewModel::class.java)
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_home, container, false)
        val homeActivity = (activity as HomeActivity)
        bottomNavigationBar = view.findViewById(R.id.bottomNavigationBar)
        relhome = view.findViewById(R.id.rel_home)
        mShortcutsLayout = view.findViewById(R.id.shortcuts_layout)
        shortcutsPager = view.findViewById(R.id.shortcuts)
        mLlDot = view.findViewById(R.id.ll_dot)
        linear_top = view.findViewById(R.id.linear_top)
        mInflater = LayoutInflater.from(requireContext())
        val tvEditSearch: TextView = view.findViewById(R.id.search_edit)
        top_constraint = view.findViewById(R.id.top_constraint)
        val ivSearch: ImageView = view.findViewById(R.id.search_left)
        top_constraint.setOnClickListener(SearchClickListener(this))
        // Layout type 1 sets the shortcut area to 74 dp and type 2 sets it to 180 dp; any other
        // value keeps the height from the inflated layout.
        val layoutParentType = AppConfig.instance.layoutType
        val params = mShortcutsLayout.layoutParams as ViewGroup.LayoutParams
        when (layoutParentType) {
            1 -> params.height = AppUtils.dpToPx(74, mShortcutsLayout.context.resources.displayMetrics)
            2 -> params.height = AppUtils.dpToPx(180, mShortcutsLayout.context.resources.displayMetrics)
        }
        mShortcutsLayout.layoutParams = params
        // The observer is tied to viewLifecycleOwner, so each recreated view gets a new observer
        // and the old one stops with the old view; the layout type and the activity are passed to
        // the observer.
        viewModel.shortcuts.observe(viewLifecycleOwner, ShortcutsObserver(this, layoutParentType, homeActivity))
        viewModel.loadShortcuts()

        val activityHome: HomeActivity = activity as HomeActivity
        currentMode = ModeController(browsingModeHost())
        activityHome.themeManager.applyTheme(activityHome)
        // If this fragment instance builds its view again, the listener from the previous pass is
        // removed before a new one is added, so only one listener stays on the window.
        if (::mOnGlobalLayoutListener.isInitialized) {
            activityHome.window.decorView.viewTreeObserver
                .removeOnGlobalLayoutListener(mOnGlobalLayoutListener)
        }
        val listener = GlobalLayoutListener(activityHome.window.decorView, this)
        activityHome.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(listener)
        mOnGlobalLayoutListener = listener

        // On the first launch, isFirst is cleared and openTime is set to now; both are written
        // with apply().
        val sp = requireActivity().getSharedPreferences("exit", Context.MODE_PRIVATE)
        if (sp.getBoolean("isFirst", true)) {
            sp.edit().putBoolean("isFirst", false).apply()
            sp.edit().putLong("openTime", System.currentTimeMillis()).apply()
        }
        //首次打开一天后提示设为默认浏览器
        if (!sp.getBoolean("setDefault", false) && !sp.getBoolean("isFirst", true)
            && System.currentTimeMillis() - sp
                .getLong("openTime", 0L) > 24 * 60 * 60 * 1000L
        ) {
            // This runs only when setDefault is still false and more than 86,400,000 ms (24 h)
            // have passed since openTime. On the first launch openTime was just set, so the
            // difference is about 0 and no prompt appears.
            val packageManager: PackageManager = requireActivity().packageManager
            val browserIntent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("http://www.default-check.example/")
            )
            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
            // With MATCH_DEFAULT_ONLY, the package name is used only if the resolved entry is
            // marked default or has priority 0; otherwise the result is null, and null never
            // equals this app's package, so the dialog is still shown.
            val resolveInfo = packageManager.resolveActivity(
                browserIntent, PackageManager.MATCH_DEFAULT_ONLY
            )
            val browserPackageName = resolveInfo?.let {
                if (it.isDefault || it.priority == 0) it.activityInfo.packageName else null
            }
            if (browserPackageName != requireActivity().packageName) {
                CommonDialog(
                    requireContext(),
                    R.style.InformationDialogTheme
                ).apply {
                    setTitleWithBold(getString(R.string.set_default_browser))
                    setText("将 喵喵浏览器 设为默认浏览器？")
                    setNegativeButton("暂时不用")
                    setPositiveButton("前往设置")
                    // The callback cancels the dialog first. A positive answer navigates to the
                    // default-browser screen, and either way exactly one event name is logged.
                    setCallback(object : ConfirmListener {
                        override fun onClick(dialog: Dialog, positive: Boolean, name: String) {
                            dialog.cancel()
                            val event = if (positive) {
                                navigateToDefaultBrowserFragment(this@HomeFragment)
                                "home_set_default_browser_enter"
                            } else "home_set_default_browser_cancel"
                            Analytics.onEvent(event)
                        }
                    })
                    // Touches outside and the back key cannot close the dialog, so the user must
                    // press one of the two buttons.
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                    setTextGravity(Gravity.START)
                }.also {
                    // setDefault is written as soon as the dialog is shown, whatever the user
                    // picks, so the 24 h check never passes again.
                    sp.edit().putBoolean("setDefault", true).apply()
                    Analytics.onEvent("home_set_default_browser_show")
                }
            }
        }
        return view
    }

    /**
     * Removal happens in onDestroy rather than onDestroyView because the listener was registered
     * on the activity's window, not on this fragment's view. A fragment restored under another
     * screen and destroyed before it showed registered none.
     */
    override fun onDestroy() {
        super.onDestroy()
        browserMenuDialog?.cancel()
        activity?.takeIf { ::mOnGlobalLayoutListener.isInitialized }?.let { activity ->
            val listener = mOnGlobalLayoutListener
            activity.window.decorView.viewTreeObserver
                .removeOnGlobalLayoutListener(listener)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Empties the container that was found in the view before the view goes away.
        view?.findViewById<FragmentContainerView?>(R.id.container)?.removeAllViews()
        // Drops observers that used this fragment as owner on the two AppConfig data holders;
        // observers tied to viewLifecycleOwner are removed by the lifecycle itself.
        AppConfig.instance.updateData.removeObservers(this)
        AppConfig.instance.refreshData.removeObservers(this)
    }

    override fun onPause() {
        // The shared started flag is set atomically, so only one of onPause or openTabsTray takes
        // the screenshot of the top area until the setter stores it and resets the flag.
        if (!LoadingState.started.getAndSet(true)) {
            LoadingState.takeScreenshot(linear_top, HomeFragmentThumbnailSetter)
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val activity = (activity as HomeActivity)
        if (activity.pendingHomeRefresh) {
            activity.pendingHomeRefresh = false
        }
        // Runs on every resume, so the private-tab check and the tab counter are both refreshed
        // before the navigation buttons are set.
        refreshTabs()
        // The entersplash flag is used up here: both buttons are disabled, about:blank is passed
        // to the session calls, and the flag is reset so later resumes take the else branch.
        if (requireActivity().getSharedPreferences("exit", Context.MODE_PRIVATE)
                .getBoolean("entersplash", false)
        ) {
            bottomNavigationBar.setNavigationEnabled(isBackEnabled = false, isForwardEnabled = false)
            AppUtils.loadUrl(AppUtils.requireComponents(this).sessionUseCases.a(), "about:blank")
            AppUtils.requireComponents(this).sessionManager.h()?.x("about:blank")
            requireActivity().getSharedPreferences("exit", Context.MODE_PRIVATE)
                .edit().putBoolean("entersplash", false).apply()
        } else {
            // The key is prefixed with keyPrefix and written by onBackPressed. Back is disabled in
            // every branch; forward stays disabled when the compared value is about:blank or
            // empty, and is enabled otherwise.
            val tohome = requireActivity().getSharedPreferences("exit", Context.MODE_PRIVATE)
                .getBoolean("${AppUtils.requireComponents(this).keyPrefix}tohome", false)
            if (tohome) {
                if (AppUtils.requireComponents(this).sessionManager
                        .h()?.r()
                    == "about:blank" || AppUtils.requireComponents(this).sessionManager
                        .h()?.r()
                    == ""
                ) {
                    bottomNavigationBar.setNavigationEnabled(isBackEnabled = false, isForwardEnabled = false)
                } else bottomNavigationBar.setNavigationEnabled(
                    isBackEnabled = false,
                    isForwardEnabled = true
                )
            } else bottomNavigationBar.setNavigationEnabled(
                isBackEnabled = false,
                isForwardEnabled = AppUtils.requireComponents(this).sessionManager
                    .h()?.h() ?: false
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Clicks on bottom-bar items are handled by ItemClickListener, which is given this
        // fragment.
        bottomNavigationBar.setOnItemClickListener(ItemClickListener(this))

        //监听标签页数量变化
        AppUtils.consumeFrom(this, AppUtils.requireComponents(this).store, TabsObserver(this))
        //监听下载事件
        val llDownloadCompleteTip = view.findViewById<RoundConstraintLayout>(R.id.llDownloadCompleteTip)
        val tvTip = view.findViewById<TextView>(R.id.tvTip_complete)
        // Download-complete events are observed with the view lifecycle, so the observer cannot
        // outlive the tip views it was given.
        AppUtils.getEvent("DOWNLOAD_COMPLETED").observe(viewLifecycleOwner, DownloadTipObserver(this, tvTip, llDownloadCompleteTip))
        // A tap on the tip goes to TipClickListener together with the tip layout.
        llDownloadCompleteTip.setOnClickListener(TipClickListener(this, llDownloadCompleteTip))
        startPostponedEnterTransition()
    }

    override fun onFavoriteHistory() {
        Analytics.onEvent("tab_exit_history")
        AppUtils.nav(this, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_homeFragment_to_starHistoryFragment))
    }

    override fun onSettings() {
        Analytics.onEvent("tab_exit_setting")
        // Entering settings sets setting_red_point to true before the navigation happens.
        AppConfig.preferences.edit().putBoolean("setting_red_point", true).apply()
        AppUtils.nav(this, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_homeFragment_to_settingsFragment))
    }

    override fun onDownloadCenter() {
        AppUtils.nav(this, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_homeFragment_to_downloadFragment))
        Analytics.onEvent("tab_enter_download_manager", mapOf("position" to "menu"))
    }

    override fun onExit() {
        Analytics.onEvent("tab_exit_click")
        // Uses getActivity() with a null check, so nothing happens if the fragment is detached.
        getActivity()?.finish()
    }

    override fun onShare() {
        Analytics.onEvent("tab_share")
    }

    override fun onCounterClick() {
        openTabsTray()
        Analytics.onEvent("tab_multi_window_click")
    }

    /**
     * The home screen asks the toolbar never to show tabs.
     */
    override fun shouldShowTabs(): Boolean = false

    /**
     * When the current destination is the home fragment, the prefixed tohome flag is set for the
     * next onResume. Returning false leaves the back press unconsumed, so whoever called this
     * handles it.
     */
    override fun onBackPressed(): Boolean {
        val currentDestination = findNavController().currentDestination
        if (currentDestination != null && currentDestination.id == R.id.homeFragment) {
            (activity as HomeActivity).getSharedPreferences("exit", Context.MODE_PRIVATE).edit()
                .putBoolean("${AppUtils.requireComponents(this).keyPrefix}tohome", true).apply()
        }
        return false
    }

    companion object {
        @JvmStatic
        fun dotLayoutOf(fragment: HomeFragment): LinearLayout {
            return fragment.mLlDot
        }
        @JvmStatic
        fun relHomeOf(fragment: HomeFragment): RelativeLayout {
            return fragment.relhome
        }
        @JvmStatic
        fun openTabsTrayFrom(fragment: HomeFragment) {
            fragment.openTabsTray()
        }
        @JvmStatic
        fun updateBottomBarFrom(fragment: HomeFragment, state: BrowserState) {
            fragment.updateBottomBar(state)
        }
        @JvmStatic
        fun navigateToSearch(fragment: HomeFragment) {
            // If the activity asks for a search without a session, the id is null; otherwise it is
            // read from the session manager, where a null result also gives null.
            val sessionId = if ((fragment.activity as HomeActivity).searchWithoutSession)
                null else AppUtils.requireComponents(fragment).sessionManager.h()?.q
            val directions = SearchArguments(sessionId, false, "", null)
            AppUtils.nav(fragment, R.id.homeFragment, directions)
        }
        @JvmStatic
        fun navigateToDownloadFragment(fragment: HomeFragment) {
            AppUtils.nav(fragment, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_homeFragment_to_downloadFragment))
        }
        @JvmStatic
        fun navigateToDefaultBrowserFragment(fragment: HomeFragment) {
            AppUtils.nav(fragment, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_settingsFragment_to_defaultBrowserFragment))
        }
    }

    override fun onKeyboardChanged(height: Int, visible: Boolean) {}

    override fun onRefresh() {
        Analytics.onEvent("tab_refresh")
    }

    override fun onAddStar() {
        Analytics.onEvent("tab_addFavorite")
    }

    /**
     * Flips isprivate in the "browsingmode" preferences. The KTX edit call applies the change in
     * memory at once, so the read that follows sees the new value: false becomes true, and the
     * open toast and open event follow.
     */
    override fun onPrivateMode() {
        val activity = (activity as HomeActivity)
        val sharedPreferences =
            activity.getSharedPreferences("browsingmode", Context.MODE_PRIVATE)
        sharedPreferences.edit { putBoolean("isprivate", !sharedPreferences.getBoolean("isprivate", false)) }
        val value = sharedPreferences.getBoolean("isprivate", false)
        activity.browsingModeHost.mode = BrowsingMode.Normal
        refreshTabs()
        ToastUtils.show(if (value) R.string.private_mode_open else R.string.private_mode_close)
        Analytics.onEvent(if (value) "home_use_private_mode_open" else "home_use_private_mode_close")
    }

    private fun openTabsTray() {
        // Uses the same started guard as onPause, so at most one screenshot of the top area is in
        // progress at a time; this one goes to the updater instead of the setter.
        if (!LoadingState.started.getAndSet(true)) {
            LoadingState.takeScreenshot(linear_top, HomeFragmentThumbnailUpdater)
        }
        AppUtils.nav(this, R.id.homeFragment, ActionOnlyNavDirections(R.id.action_homeFragment_to_tabsTrayFragment))
    }

    private fun refreshTabs() {
        // In private mode, when none of the sessions passes the check, a tab is added through
        // AddNewTabUseCase before the bottom bar is updated from the store's state.
        if (browsingModeHost().mode.isPrivate && AppUtils.requireComponents(this).sessionManager
                .i().none { it.o }
        ) {
            AddNewTabUseCase.b(
                AppUtils.requireComponents(this).tabsUseCases.a(),
                "", true, false, null, null, null, null, 124
            )
        }
        updateBottomBar(AppUtils.requireComponents(this).store.h_3)
    }

    private fun updateBottomBar(state: BrowserState) {
        // The count comes from the tab list of the current mode; for example, in private mode with
        // 3 private and 5 normal tabs, the counter shows 3.
        val count = (if (browsingModeHost().mode.isPrivate) AppUtils.privateTabs(state)
        else AppUtils.normalTabs(state)).size
        bottomNavigationBar.tabCounter.run {
            setPrivate(browsingModeHost().mode.isPrivate)
            this.count = count
        }
        // The when covers both BrowsingMode values, so every mode maps to a Mode; the dialog gets
        // a private flag and the same count that the bar shows.
        browserMenuDialog?.let { dialog ->
            val mode = when (currentMode.browsingModeHost.mode) {
                BrowsingMode.Normal -> Mode.Normal
                BrowsingMode.Private -> Mode.Private
            }
            dialog.updateCounter(mode != Mode.Normal, count)
        }
    }

    /**
     * The cast throws if the fragment is detached or its activity is not a HomeActivity.
     */
    fun browsingModeHost(): BrowsingModeManager = (activity as HomeActivity).browsingModeHost
}

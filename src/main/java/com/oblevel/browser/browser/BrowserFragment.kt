/*
 * Drives the browser screen's menu and bottom-bar actions: every click handler logs an analytics
 * event and acts through the app components, navigation or the hosting activity. toolbarFor
 * attaches window and search features only once the base class supplies a session. onResume
 * applies the same bottom-bar rule as the session observer: back is always enabled and forward
 * follows the session.
 */
package com.oblevel.browser.browser

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.ActionOnlyNavDirections
import lib.browser.app.AppConfig
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.jalvovio.browser.components.storage.MyBookmarksStorage as BookmarkStorage
import app.browser.core.common.Analytics
import app.browser.core.utils.ToastUtils
import core.base.common.ext.AppUtils
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.R
import com.oblevel.browser.view.BottomBar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import mozilla.components.feature.search.SearchFeature
import mozilla.components.feature.tabs.WindowFeature
import mozilla.components.browser.session.Session
import mozilla.components.support.base.feature.UserInteractionHandler
import mozilla.components.support.base.feature.ViewBoundFeatureWrapper

class BrowserFragment : BaseBrowserFragment(), UserInteractionHandler {

    /**
     * Assigned from the app components in onCreateView; reading it before then, as
     * onAddBookmarkClick does, throws an UninitializedPropertyAccessException.
     */
    override lateinit var bookmarksStorage: BookmarkStorage

    /**
     * Both holders are filled in toolbarFor, and only when the base class returns a session for
     * the view.
     */
    val windowFeatureHolder = ViewBoundFeatureWrapper<WindowFeature>()
    val searchFeatureHolder =
        ViewBoundFeatureWrapper<SearchFeature>()

    override fun onExitClick() {
        Analytics.logEvent("tab_exit_click")
        val components = AppUtils.requireComponents(this)
        // onExit runs on the IO dispatcher in GlobalScope, so it is not tied to this fragment and
        // may still be running after activity?.finish() closes the screen.
        AppUtils.launch(
            GlobalScope,
            Dispatchers.IO
        ) {
            components.onExit()
        }
        activity?.finish()

    }

    override fun onRefresh() {
        Analytics.logEvent("tab_refresh")
        AppUtils.requireComponents(this).sessionUseCases.b.value.a()
    }

    override fun onTabsClick() {
        AppUtils.nav(this, com.jalvovio.browser.R.id.browserFragment, ActionOnlyNavDirections(com.jalvovio.browser.R.id.action_browserFragment_to_tabsTrayFragment))
        Analytics.logEvent("tab_multi_window_click")
    }

    override fun onAddBookmarkClick() {
        // apply returns its non-null receiver, so the url_connot_be_empty toast appears only when
        // the session manager lookup yields null; the menu dialog is dismissed either way.
        AppUtils.requireComponents(this)
            .sessionManager
            .h()
            ?.apply {

                ToastUtils.show(com.jalvovio.browser.R.string.add_star_msg)
                val starViewModel =
                    viewModel
                starViewModel.addBookmark(bookmarksStorage, o(), r())
            } ?: ToastUtils.show(com.jalvovio.browser.R.string.url_connot_be_empty)

        browserMenuDialog?.dismiss()
        Analytics.logEvent("tab_addFavorite")
    }

    override fun onDownloadManagerClick() {
        downloadManager()
        Analytics.logEventWithParams("tab_enter_download_manager", mapOf("position" to "menu"))
    }

    override fun onSettingsClick() {
        // The setting_red_point flag is saved as true each time settings are opened.
        AppConfig.preferences().edit().putBoolean("setting_red_point",true).apply()
        Analytics.logEvent("tab_exit_setting")
        AppUtils.nav(this, com.jalvovio.browser.R.id.browserFragment, ActionOnlyNavDirections(com.jalvovio.browser.R.id.action_browserFragment_to_settingsFragment))
    }

    override fun onHistoryClick() {
        val directions = ActionOnlyNavDirections(com.jalvovio.browser.R.id.action_browserFragment_to_starHistoryFragment)
        AppUtils.nav(this, com.jalvovio.browser.R.id.browserFragment, directions)
        Analytics.logEvent("tab_exit_history")
    }

    override fun onPrivateModeClick() {
        val homeActivity = activity as HomeActivity

        val preferences =
            homeActivity.getSharedPreferences("browsingmode", Context.MODE_PRIVATE)

        // Flips the stored isprivate flag, treating a missing key as false, so the first tap turns
        // it on.
        preferences.edit().putBoolean("isprivate", !preferences.getBoolean("isprivate", false))
            .apply()
        // apply() updates the in-memory preferences at once, so this read already sees the flipped
        // value even though the disk write may still be pending.
        val boolean = preferences.getBoolean("isprivate", false)

        homeActivity.browsingModeManager.mode = BrowsingMode.Normal

        // browserToolbar!! throws a NullPointerException if no toolbar is set; the flag is read
        // again from the same preferences file.
        browserToolbar!!.view.display.b(
            homeActivity.getSharedPreferences("browsingmode", Context.MODE_PRIVATE)
                .getBoolean(
                    "isprivate",
                    false
                )
        )
        ToastUtils.show( if(boolean) com.jalvovio.browser.R.string.private_mode_open else com.jalvovio.browser.R.string.private_mode_close )
        Analytics.logEvent(if(boolean) "home_use_private_mode_open" else "home_use_private_mode_close")
    }

    override fun onShareClick() {
        Analytics.logEvent("tab_share")
        val url = AppUtils.getComponents(this).sessionManager.h() ?: return
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            // With no selected session nothing is shared; the title is force-unwrapped.
            val title = url?.o()!!
            putExtra(Intent.EXTRA_TEXT,
                if (title.length < 28) {
                    title + url?.r()
                } else {
                    title.substring(0, 27) + "..." + url?.r()
                }
            )
            type = "text/plain"
        }

        startActivity(intent)
        browserMenuDialog?.dismiss()
    }

    override fun toolbarFor(view: View): Session? {
        val components = AppUtils.getContextComponents(requireContext())
        val session = super.toolbarFor(view)
        session?.apply {
            windowFeatureHolder.d(WindowFeature(components.store, components.tabsUseCases) ,this@BrowserFragment,view)
            // The search callback passes the query to searchUseCases.a(), with the found session's
            // q as parentSessionId, or null when findSession() finds none.
            searchFeatureHolder.d(SearchFeature(components.store) { request, _ ->
                AppUtils.search(components.searchUseCases.a(), request.query, parentSessionId = findSession()?.q)
            },this@BrowserFragment, view)
        }
        return session
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val onCreateView = super.onCreateView(inflater, container, savedInstanceState)
        // Any postponed enter transition is released once the base view is built, and bookmark
        // storage is set before the view is returned.
        startPostponedEnterTransition()
        bookmarksStorage = AppUtils.requireComponents(this).bookmarksStorage
        return onCreateView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // view!! throws if onResume runs without a view; with no session from the manager,
        // canGoForward is false and forward is disabled, while back is always forced on.
        val bar = view!!.findViewById<BottomBar>(R.id.bottomBar)
        val session = AppUtils.requireComponents(this).sessionManager.h()
        val canGoForward = session != null && session.h()
        if (!bar.backEnabled) {
            bar.backEnabled = true
            bar.updateBackButton()
        }
        if (bar.forwardEnabled != canGoForward) {
            bar.forwardEnabled = canGoForward
            bar.updateForwardButton()
        }

    }
}

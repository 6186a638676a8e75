package app.support.core.ext

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import core.base.common.ext.AppUtils
import lib.browser.app.BrowserComponents
import lib.common.ext.eventBus
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.state.TabSessionState
import mozilla.components.browser.state.store.BrowserStore

/** The app's components. */
val Context.components: BrowserComponents get() = app.common.base.util.AppUtils.components(this)

val Fragment.components: BrowserComponents get() = requireContext().components

val Fragment.requireComponents: BrowserComponents get() = components

/** Leaves full screen: the window shows the status bar again. */
fun Activity.changeWindowSize() {
    window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
}

fun Fragment.consumeFrom(store: BrowserStore, block: (BrowserState) -> Unit) = AppUtils.consumeFrom(this, store, block)

/** The tab [tabId], or the selected tab when it is null. */
fun BrowserState.findCustomTabOrSelectedTab(tabId: String?): TabSessionState? =
    if (tabId != null) tabs.firstOrNull { it.id == tabId } else selectedTab

fun View.hideKeyboard() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

fun Fragment.liveEvent(key: String) = eventBus(key)

fun Context.settings() = app.common.base.util.AppUtils.settings(this)

fun Fragment.nav(id: Int, directions: NavDirections) = AppUtils.nav(this, id, directions)

val BrowserState.normalTabs: List<TabSessionState> get() = AppUtils.normalTabs(this)

val BrowserState.privateTabs: List<TabSessionState> get() = AppUtils.privateTabs(this)

/** The browser screen is back: the selected tab is no longer left at home. */
fun Fragment.onBrowserResumed() {
    requireActivity().getSharedPreferences("exit", Context.MODE_PRIVATE).edit()
        .putBoolean(components.currentTabId + "tohome", false).apply()
}

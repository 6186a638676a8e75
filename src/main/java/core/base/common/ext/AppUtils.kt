package core.base.common.ext

import android.content.Context
import com.browser.common.util.DensityUtils
import android.os.SystemClock
import android.view.View
import androidx.core.content.ContextCompat
import com.jalvovio.browser.R
import mozilla.components.browser.state.state.TabSessionState
import mozilla.components.concept.engine.Engine
import mozilla.components.feature.prompts.file.E
import mozilla.components.lib.state.Store
import android.util.DisplayMetrics
import android.util.TypedValue
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import lib.common.ext.eventBus
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.feature.search.SearchUseCases
import mozilla.components.feature.session.SessionUseCases

/**
 * Makes the engine's session for a tab ahead of time. The WebView engine makes a tab's view and
 * session when the tab is shown, so there is nothing to make ahead.
 */
@Suppress("UNUSED_PARAMETER")
fun Engine.speculativeCreateSession(private: Boolean, contextId: String?) = Unit

/** The helpers the home screen calls. */
object AppUtils {
    fun dpToPx(dp: Int, metrics: DisplayMetrics) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()

    fun requireComponents(fragment: Fragment) = app.common.base.util.AppUtils.components(fragment.requireContext())

    fun getComponents(fragment: Fragment) = requireComponents(fragment)

    fun getContextComponents(context: Context) = app.common.base.util.AppUtils.components(context)

    fun components(context: Context) = getContextComponents(context)

    fun settings(context: Context) = components(context).settings

    fun getSettings(context: Context) = settings(context)

    fun getColorFromAttr(context: Context, attr: Int) = app.base.common.util.getColorFromAttr(context, attr)

    fun launch(scope: CoroutineScope, context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) =
        scope.launch(context, block = block)

    /** Searches for [searchTerms] in a new tab opened from [parentSessionId]; nothing without terms. */
    fun search(useCase: SearchUseCases.NewTabSearchUseCase, searchTerms: String?, parentSessionId: String?) {
        searchTerms?.let { useCase(it, parentSessionId) }
    }

    fun loadUrl(useCase: SessionUseCases.LoadUrlUseCase, url: String) = useCase(url)

    /** Calls [block] with each state of the store while the fragment's view lives. */
    fun consumeFrom(fragment: Fragment, store: BrowserStore, block: (BrowserState) -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch { store.flow.collect { block(it) } }
    }

    fun getEvent(key: String) = eventBus(key)

    /** Navigates when the fragment's screen is [id]. */
    fun nav(fragment: Fragment, id: Int, directions: NavDirections) {
        val navController = NavHostFragment.findNavController(fragment)
        if (navController.currentDestination?.id == id) navController.navigate(directions)
    }

    /** Navigates when the fragment's screen is [id], as the search screen names it. */
    fun navigateSafely(fragment: Fragment, id: Int, directions: NavDirections) = nav(fragment, id, directions)

    fun findTab(store: BrowserStore, id: String): TabSessionState? = store.state.tabs.firstOrNull { it.id == id }

    fun dpToPx(dp: Float): Int = DensityUtils.dp2px(dp).toInt()


    /** Runs [action] on a click, ignoring clicks that follow the last one within half a second. */
    fun setOnDebouncedClick(view: View, action: (View) -> Unit) {
        var last = 0L
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= 500) {
                last = now
                action(it)
            }
        }
    }

    fun liveEvent(key: String) = eventBus(key)

    fun hideKeyboard(view: View) = view.E()

    /** Calls [block] with each state of the store while the fragment's view lives. */
    fun consumeFrom(fragment: Fragment, store: Store<*, *>, block: (Any?) -> Unit) {
        fragment.viewLifecycleOwner.lifecycleScope.launch { store.flow.collect { block(it) } }
    }

    /** A screen came up: the status bar follows the activity's theme. */
    fun onFragmentResumed(fragment: Fragment) {
        fragment.activity?.window?.let { window ->
            val value = TypedValue()
            fragment.requireContext().theme.resolveAttribute(R.attr.toolbarBackground, value, true)
            if (value.resourceId != 0) window.statusBarColor = ContextCompat.getColor(fragment.requireContext(), value.resourceId)
        }
    }

    fun privateTabs(state: BrowserState) = state.tabs.filter { it.content.private }

    fun normalTabs(state: BrowserState) = state.tabs.filter { !it.content.private }
}

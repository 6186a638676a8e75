package core.base.common.ext

import android.content.Context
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

/** The helpers the home screen calls. */
object AppUtils {
    fun dpToPx(dp: Int, metrics: DisplayMetrics) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), metrics).toInt()

    fun requireComponents(fragment: Fragment) = app.common.base.util.AppUtils.components(fragment.requireContext())

    fun getComponents(fragment: Fragment) = requireComponents(fragment)

    fun getContextComponents(context: Context) = app.common.base.util.AppUtils.components(context)

    fun components(context: Context) = getContextComponents(context)

    fun settings(context: Context) = components(context).settings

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

    fun privateTabs(state: BrowserState) = state.tabs.filter { it.content.private }

    fun normalTabs(state: BrowserState) = state.tabs.filter { !it.content.private }
}

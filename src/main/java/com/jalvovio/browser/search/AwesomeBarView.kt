/*
 * Fills a BrowserAwesomeBar with suggestions and sends the user's picks back to the
 * SearchInteractor. The constructor does all the setup. It builds six providers and registers them
 * in one addProviders call. Two shared listener objects route URL picks to onUrlTapped and
 * search-term picks to onSearchTermsTapped. The app search provider is also kept in a field,
 * because b later hands it to a coroutine on the IO dispatcher once a granted permission result
 * arrives.
 */
package com.jalvovio.browser.search

import android.content.Context
import android.content.pm.PackageManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.core.graphics.drawable.toBitmap
import app.common.base.util.AppUtils
import com.oblevel.browser.HomeActivity
import app.browser.core.search.SearchInteractor
import com.jalvovio.browser.R
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import com.jalvovio.browser.components.provider.AppSearchSuggestionProvider
import com.jalvovio.browser.components.provider.AppSearchSuggestionProviderOnPermissionsResultClosure
import com.jalvovio.browser.components.provider.BaiduSearchSuggestionProvider
import com.jalvovio.browser.components.provider.InputHistorySuggestionProvider
import com.jalvovio.browser.suggestions.providers.ClearHistoryHost
import com.jalvovio.browser.suggestions.providers.ClipboardSource
import com.jalvovio.browser.suggestions.providers.ClipboardSuggestionProvider
import com.jalvovio.browser.suggestions.providers.CopyLinkHost
import com.jalvovio.browser.utils.WashAppManager
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mozilla.components.browser.awesomebar.BrowserAwesomeBar
import r.a.c.i.b.i as LoadUrlUseCase
import mozilla.components.feature.prompts.file.C
import mozilla.components.feature.prompts.file.E
import mozilla.components.feature.search.SearchUseCases
import kotlinx.coroutines.Dispatchers
import mozilla.components.browser.search.SearchEngine
import r.a.f.a.c.a_2

class AwesomeBarView(
    val context: Context,
    val interactor: SearchInteractor,
    val view: BrowserAwesomeBar,
    manager: FragmentManager?,
    /*
     * Callback invoked if the search dialog needs to request runtime
     * permissions from the user.
     */
    private var onNeedToRequestPermissions: (Array<String>) -> Unit
) : a_2 {

    /**
     * Forwards only the url, dropping flags and additionalHeaders, so a provider's load options
     * never reach the interactor.
     */
    private val sessionListener = object : LoadUrlUseCase {
        override fun a(
            url: String,
            flags: LoadUrlUseCase.LoadUrlFlags,
            additionalHeaders: Map<String, String>?
        ) {
            interactor.onUrlTapped(url)
        }
    }
    /**
     * Passes only the terms on; searchEngine and sessionId are ignored.
     */
    private val searchListener = object : SearchUseCases.e {
        override fun a(searchTerms: String, searchEngine: SearchEngine?, sessionId: String?) {
            interactor.onSearchTermsTapped(searchTerms)
        }
    }

    /**
     * Both singletons are first read in init, when the app search provider is built, so they are
     * created during construction.
     */
    private val washAppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        WashAppManager.getInstance(context)
    }
    private val downloadManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        OblevelDownloadManager.getInstance(context)
    }
    /**
     * Given to CopyLinkHost; this class itself never sets a value on it.
     */
    private var searchTextLiveData = MutableLiveData<String>()
    /**
     * Set once in init; b reads it through let and does nothing while it is null.
     */
    private var appSearchSuggestionProvider: AppSearchSuggestionProvider? = null

    init {
        // With no item animator, the list redraws without change animations as suggestions arrive.
        view.itemAnimator = null
        val components = AppUtils.components(context)
        // Falls back to non-private when the context is not a HomeActivity or any step in the
        // chain is null.
        val isPrivate = (context as? HomeActivity)?.browsingModeManager?.mode?.isPrivate ?: false
        // In private mode the input history provider gets no engine
        val historyEngine = if (!isPrivate) {
            components.engine
        } else {
            null
        }
        val accentColor = context.C(R.attr.miaoSearchIconColor)
        // SRC_IN keeps the icon's shape but paints it entirely in the accent colour; if the
        // drawable can't be loaded, the Baidu provider receives a null bitmap.
        val searchIcon = AppCompatResources.getDrawable(context, R.drawable.mozac_ic_search)
        searchIcon?.colorFilter = BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            accentColor,
            BlendModeCompat.SRC_IN
        )
        // The provider receives the permission callback given to the constructor, so any
        // permission request it makes goes out through the caller.
        appSearchSuggestionProvider = AppSearchSuggestionProvider(context,manager,washAppManager,downloadManager, {
            view.E()
        },onNeedToRequestPermissions)

        view.addProviders(
            CopyLinkHost(searchTextLiveData, sessionListener){
                interactor.onTextTapped(it)
            },
            ClipboardSuggestionProvider(ClipboardSource(),4,searchListener,components.engine),
            appSearchSuggestionProvider!!,
            InputHistorySuggestionProvider(
                context,
                components.inputHistoryStorage,
                20,
                searchListener,
                sessionListener,
                view,
                historyEngine
            ),
            BaiduSearchSuggestionProvider(
                context,
                components.searchSuggestionsSource,
                searchListener,
                components.fetchClient,
                10,
                BaiduSearchSuggestionProvider.Mode.MULTIPLE_SUGGESTIONS,
                components.engine,
                searchIcon?.toBitmap()
            ),
            ClearHistoryHost(context, components.inputHistoryStorage, { view.b(it) }, { view.E() })
        )
    }

    /** Shows the text a suggestion offers to edit, in the toolbar. */
    fun setOnEditSuggestionListener(listener: (String) -> Unit) = view.setOnEditSuggestionListener(listener)

    /**
     * Only the first grant result is checked: an empty array, or a first entry that is not
     * PERMISSION_GRANTED, launches nothing, and later entries are ignored.
     */
    override fun b(permissions: Array<String>, grantResults: IntArray) {
        appSearchSuggestionProvider?.let { provider ->
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Each granted result starts its own scope on the IO dispatcher, so the provider's
                // follow-up runs off the calling thread.
                CoroutineScope(Dispatchers.IO).launch(
                    block = AppSearchSuggestionProviderOnPermissionsResultClosure(provider)
                )
            }
        }
    }
}

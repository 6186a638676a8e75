/*
 * Builds the search screen: onCreateView reads the navigation arguments, looks up a tab by session
 * id to prefill the toolbar, and wires one SearchController, through a SearchInteractor, into both
 * the toolbar and the awesome bar. The store behind that controller comes from a ViewModel
 * factory, and onViewCreated subscribes toolbar updates to it, so the lateinit fields set in
 * onCreateView must exist before that and before onPause or onDestroy run. A global layout
 * listener on the activity's decor view reports keyboard visibility, which shows the search tip
 * panel and decides whether back presses are consumed. Permission requests are routed by request
 * code, and code 1 feeds results to the awesome bar.
 */
package com.oblevel.browser.search

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavArgsLazy
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.data.model.StartupConfigResponse
import com.oblevel.browser.data.model.WebSiteBean

import mozilla.components.browser.awesomebar.BrowserAwesomeBar
import mozilla.components.browser.toolbar.newT.BrowserToolbarNew
import mozilla.components.feature.downloads.roundview.RoundConstraintLayout
import mozilla.components.feature.downloads.roundview.RoundTextView
import mozilla.components.support.base.feature.PermissionsFeature
import mozilla.components.support.base.feature.UserInteractionHandler
import mozilla.components.ui.autocomplete.InlineAutocompleteEditText

import app.browser.core.common.Analytics
import core.browser.main.utils.ToolbarListener as KeyboardVisibilityListener
import core.browser.main.utils.GlobalLayoutListener as KeyboardVisibilityObserver
import core.browser.main.utils.PreferenceDelegate as Preference
import com.jalvovio.browser.search.AwesomeBarView
import app.browser.core.search.EditToolbarPrimaryAction
import app.browser.core.search.EditToolbarSecondaryAction
import app.browser.core.search.SearchController
import com.jalvovio.browser.search.SearchFragmentArgs
import app.browser.core.search.SearchInteractor
import com.jalvovio.browser.search.SearchFragmentStore as SearchStore
import app.browser.core.search.SearchUiState
import com.jalvovio.browser.search.SearchViewModel
import app.browser.core.search.ToolbarAction
import com.jalvovio.browser.search.adapter.EngineAdapter as SearchEngineAdapter
import com.jalvovio.browser.search.newt.ToolbarViewNew as SearchToolbarView
import com.jalvovio.browser.components.StoreProvider
import com.jalvovio.browser.components.StoreProviderFactory
import core.base.common.ext.AppUtils
import core.base.common.ext.speculativeCreateSession
import lib.browser.app.AppConfig

/**
 * Keyboard callbacks arrive through KeyboardVisibilityListener, and back presses through
 * UserInteractionHandler.
 */
class SearchFragment : Fragment(), UserInteractionHandler, KeyboardVisibilityListener {

    private lateinit var awesomeBarView: AwesomeBarView
    /**
     * Internal so the toolbar action classes built with this fragment can reach the toolbar view.
     */
    internal lateinit var toolbarView: SearchToolbarView
    private lateinit var scrollView: NestedScrollView
    private lateinit var viewModel: SearchViewModel
    /**
     * Set only by onKeyboardVisibilityChanged and returned by onBackPressed, so it tracks whether
     * the keyboard is currently up.
     */
    private var searchTipShown = false
    /**
     * Taken from the navigation arguments in onCreateView and passed to the toolbar view when it
     * is built.
     */
    private var searchQuery: String? = null
    private val clipboardManager by lazy { context?.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager }

    /**
     * Backed by a preference under the key "copyLink" with an empty default, so the value persists
     * outside this fragment's lifetime.
     */
    private var copyLink: String by Preference("copyLink", "")
    private val webSiteAdapter = WebSiteAdapter()

    private lateinit var onGlobalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener

    private lateinit var searchStore: SearchStore
    internal lateinit var searchInteractor: SearchInteractor
    private lateinit var clSearchTip: ConstraintLayout
    internal lateinit var enginesView: Group
    private lateinit var searchEngineRecyclerView: RecyclerView
    private lateinit var engineAdapter: SearchEngineAdapter
    private lateinit var engineBg: View
    private var pendingCopyLink: String? = null

    /**
     * Requests microphone access only when it is not yet granted; when it is already granted
     * nothing happens.
     */
    internal fun requestAudioPermission() {
        val permission = Manifest.permission.RECORD_AUDIO
        val permissionsToRequest = arrayOf(permission)
        val deniedPermissions = permissionsToRequest.filter {
            ContextCompat.checkSelfPermission(requireContext(), it) != PackageManager.PERMISSION_GRANTED
        }
        if (deniedPermissions.isNotEmpty()) {
            // Request code 280 matches no branch in onRequestPermissionsResult, so the result of
            // this request reaches no PermissionsFeature.
            checkAndRequestPermissions(permissionsToRequest, 280)
        }
    }

    internal fun openDownloadFragment() {
        val directions = ActionOnlyNavDirections(R.id.action_searchFragment_to_downloadFragment)
        // Navigation goes through AppUtils.navigateSafely with R.id.searchFragment as the expected
        // current destination.
        AppUtils.navigateSafely(this, R.id.searchFragment, directions)
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws ClassCastException if the hosting activity is not a HomeActivity, so
        // this screen may only be shown inside one.
        val activity = activity as HomeActivity
        val args = NavArgsLazy(SearchFragmentArgs::class, FragmentArgumentsProvider(this))
        val showCurrentUrl = args.value.showCurrentUrl
        searchQuery = args.value.searchQuery
        val query = args.value.sessionId
        // A tab is looked up only when a session id was passed; with no id, resolvedUrl is null
        // and both derived strings below fall back to "".
        val resolvedUrl = query?.let {
            AppUtils.findTab(AppUtils.requireComponents(this).core.store, it)
        }
        // Filled only when showCurrentUrl is true and a tab was found; for example, showCurrentUrl
        // false always yields "".
        val clipboardText =
            if (showCurrentUrl) {
                resolvedUrl?.b?.a_4
            } else {
                null
            } ?: ""
        val view = inflater.inflate(R.layout.fragment_search, container, false)
        scrollView = view.findViewById(R.id.scrollView)
        Analytics.logEvent("enter_search")
        val url =
            if (showCurrentUrl) {
                resolvedUrl?.b?.f
            } else {
                null
            } ?: ""
        // ViewModelProvider returns the same instances while this fragment's ViewModelStore lives,
        // so the store survives configuration changes and the factory runs only on first creation.
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        val browserEngine = activity.browsingModeManager.mode.isPrivate
        val factory = SearchArgsFactory(url, clipboardText, query.orEmpty(), args, null)
        val store = ViewModelProvider(this, StoreProviderFactory(factory))
            .get(StoreProvider::class.java)
            .store as SearchStore
        searchStore = store
        // The controller gets clearToolbarFocus as a callback so it can hide the keyboard and drop
        // toolbar focus itself.
        val controller = SearchController(
            activity,
            store,
            findNavController(),
            ::clearToolbarFocus
        )
        searchInteractor = SearchInteractor(controller)
        awesomeBarView = AwesomeBarView(
            requireContext(),
            searchInteractor,
            view.findViewById<BrowserAwesomeBar>(R.id.awesomeBar),
            parentFragmentManager
        ) { permissions -> checkAndRequestPermissions(permissions, 1) }
        scrollView.setOnScrollChangeListener(ScrollKeyboardHider(view))
        toolbarView = SearchToolbarView(
            requireContext(),
            searchInteractor,
            browserEngine,
            view.findViewById<BrowserToolbarNew>(R.id.toolbar),
            searchQuery
        )
        awesomeBarView.setOnEditSuggestionListener(
            SearchTermsUpdater(
                view.findViewById<BrowserToolbarNew>(R.id.toolbar)
            )
        )

        val editText = toolbarView.view.findViewById<InlineAutocompleteEditText>(R.id.mozac_browser_toolbar_edit_url_view)
        editText?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // Only the left padding is set, to 10 dp converted to pixels; the other three sides are
        // forced to zero.
        val paddingLeft = AppUtils.dpToPx(10.0f)
        editText.setPadding(paddingLeft, 0, 0, 0)
        // The engine call is passed the current private-browsing flag, the same flag given to the
        // toolbar view.
        AppUtils.requireComponents(this).engine.speculativeCreateSession(browserEngine, null)
        val decorView = activity.window.decorView
        // The observer is attached to the activity's decor view, not the fragment view. It is kept
        // in a field so onDestroyView and onDestroy can remove it; otherwise it would keep calling back into a
        // destroyed fragment.
        val preListener = KeyboardVisibilityObserver(decorView, this)
        decorView.viewTreeObserver.addOnGlobalLayoutListener(preListener)
        onGlobalLayoutListener = preListener
        enginesView = view.findViewById(R.id.engines_view)
        // The engine picker starts hidden on every view creation.
        enginesView.visibility = View.GONE
        engineBg = view.findViewById(R.id.engine_bg)
        engineBg.setOnClickListener(SearchClickListener(1, this))
        clSearchTip = view.findViewById(R.id.clSearchTip)

        searchEngineRecyclerView = view.findViewById(R.id.search_engines)
        // Engines are laid out five per row.
        searchEngineRecyclerView.layoutManager = GridLayoutManager(requireContext(), 5)
        val engines = AppConfig.getInstance().engines
        // engineAdapter is initialized only in this branch, so with a null or empty engine list it
        // stays uninitialized and any other access would throw.
        if (engines != null && engines.isNotEmpty()) {
            engineAdapter = SearchEngineAdapter(requireContext(), engines)
            searchEngineRecyclerView.adapter = engineAdapter
            engineAdapter.setOnItemClickListener(object : SearchEngineAdapter.OnItemClickListener {
                override fun onItemClick(view: View, item: StartupConfigResponse.Engine, position: Int) {
                    context?.also {
                        // The chosen engine is saved by name in the app settings; without a
                        // context the name is not saved, but the picker still closes and the event
                        // is still logged.
                        AppUtils.settings(it).searchEngine = item.name
                    }
                    toolbarView.view.edit.icon.visibility = View.GONE
                    enginesView.visibility = View.GONE
                    Analytics.logEventWithParams("set_search_engine", mapOf(Pair("position", "search")))
                }
            })
        }

        view.findViewById<RecyclerView>(R.id.rvWebSiteList).apply {
            webSiteAdapter.apply {
                // Registering ivGoArrow as a child-click id is what makes BaseQuickAdapter send
                // taps on that view to the child-click listener instead of the item-click
                // listener.
                addChildClickViewIds(R.id.ivGoArrow)
                setOnItemClickListener(WebSiteClickListener(this, this@SearchFragment))
                setOnItemChildClickListener(WebSiteChildClickListener(this, this@SearchFragment))
            }
            adapter = webSiteAdapter
        }
        // Each of the seven tip buttons gets a debounced click with its own index from 0 to 6, so
        // repeated fast taps do not fire the action more than once.
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTip1), action = EditTextSyncAction(0, this))
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTip2), action = EditTextSyncAction(1, this))
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTip3), action = EditTextSyncAction(2, this))
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTipTwo1), action = EditTextSyncAction(3, this))
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTipTwo2), action = EditTextSyncAction(4, this))
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTipTwo3), action = EditTextSyncAction(5, this))
        AppUtils.setOnDebouncedClick(view.findViewById<RoundTextView>(R.id.rtvTipTwo4), action = EditTextSyncAction(6, this))
        // Both toolbar action objects receive this fragment; they are stored on the object
        // returned by g(), which is then assigned back to the edit view.
        toolbarView.view.edit.let {
            val editListener = it.g()
            editListener.b = EditToolbarSecondaryAction(this)
            editListener.a = EditToolbarPrimaryAction(this)
            it.c = editListener
        }

        val llDownloadTip = view.findViewById<RoundConstraintLayout>(R.id.llDownloadTip)
        // The observer is bound to viewLifecycleOwner, so events stop arriving once the view is
        // destroyed.
        AppUtils.liveEvent("GO_DOWNLOAD_PAGE").observe(viewLifecycleOwner) {
            llDownloadTip.visibility = View.VISIBLE
            // Show the download tip for two seconds, then hide it on the main thread
            lifecycleScope.launch(Dispatchers.IO) {
                delay(2000)
                withContext(Dispatchers.Main) {
                    llDownloadTip.visibility = View.GONE
                }
            }
        }
        llDownloadTip.setOnClickListener {
            llDownloadTip.visibility = View.GONE
            openDownloadFragment()
            // The "tip" position separates this entry to the download manager from other entries
            // in the analytics.
            Analytics.logEventWithParams("tab_enter_download_manager", mapOf(Pair("position", "tip")))
        }

        // The back arrow and the engine background share SearchClickListener, told apart by the
        // indices 0 and 1.
        view.findViewById<AppCompatImageView>(R.id.ivSearchBack).setOnClickListener(SearchClickListener(0, this))

        viewModel.uiState.observe(viewLifecycleOwner) {
            if ((it as SearchUiState?) == null) throw NullPointerException()
        }
        return view
    }

    /**
     * Hides the soft keyboard before clearing focus, so the toolbar is left neither focused nor
     * showing a keyboard.
     */
    private fun clearToolbarFocus() {
        AppUtils.hideKeyboard(toolbarView.view)
        toolbarView.view.clearFocus()
    }

    private fun extractUrls(input: String): Array<String?>? {
        val regex =
            "(((https|http)?://)?([a-z0-9]+[.])|(www.))"
                .toString() + "\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)"
        val p = java.util.regex.Pattern.compile(regex)
        val m = p.matcher(input)
        val urls = arrayOfNulls<String>(input.length / 5)
        var i = 0
        while (m.find()) {
            val url = m.group()
            urls[i++] = url
        }
        return if (i != 0) urls else null
    }

    // Request code 1 routes results to the awesome bar's permission handling
    internal fun checkAndRequestPermissions(permissions: Array<String>, requestCode: Int) {
        // Only the permissions not yet granted are collected; already granted ones are never
        // requested again.
        val permissionsToRequest = permissions.filter {
            ContextCompat.checkSelfPermission(
                requireActivity(),
                it
            ) != PackageManager.PERMISSION_GRANTED
        }
        if (permissionsToRequest.isEmpty()) {
            // When everything is already granted, no system dialog is shown; the feature receives
            // a result as if one had answered.
            val feature: PermissionsFeature? = when (requestCode) {
                1 -> awesomeBarView
                else -> null
            }
            // The result array mirrors the full input, for example two requested permissions give
            // two PERMISSION_GRANTED entries.
            val grantedResults = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            feature?.a(permissions, grantedResults)
        } else {
            requestPermissions(permissionsToRequest.toTypedArray(), requestCode)
        }
    }

    /**
     * Always returns false.
     */
    override fun n(): Boolean {
        return false
    }

    /**
     * Returning true reports the back press as handled, which happens only while the keyboard is
     * shown.
     */
    override fun onBackPressed(): Boolean {
        return searchTipShown
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The listener sits on the activity's decor view, which outlives this fragment's view, so
        // it must be removed here.
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(onGlobalLayoutListener)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 1 is routed to a feature; results for any other code are dropped.
        val feature: PermissionsFeature? = when (requestCode) {
            1 -> awesomeBarView
            else -> null
        }
        feature?.a(permissions, grantResults)
    }

    override fun onResume() {
        super.onResume()
        AppUtils.onFragmentResumed(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        val activity = activity
        if(activity != null) {
            // This second removal covers the case where the view was not destroyed through
            // onDestroyView; if the activity is already detached, nothing is removed.
            activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(onGlobalLayoutListener)
        }
        pendingCopyLink?.let { copyLink = it }
    }

    override fun onPause() {
        super.onPause()
        // Clearing focus on pause keeps the toolbar from holding focus while the screen is in the
        // background.
        toolbarView.view.clearFocus()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbarAction = ToolbarAction()
        toolbarView.view.e_3.f.c.a(toolbarAction)
        // The toolbar updater subscribes to searchStore, which onCreateView must have set before
        // this call.
        AppUtils.consumeFrom(this, searchStore, ToolbarStateUpdater(this, toolbarAction))
        // Starts any enter transition that was postponed, now that the toolbar is bound to the
        // store.
        startPostponedEnterTransition()
    }

    override fun onKeyboardVisibilityChanged(position: Int, isShow: Boolean) {
        searchTipShown = isShow
        // The tip panel follows the keyboard: visible while it is shown and gone otherwise.
        clSearchTip.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    /**
     * Binds each WebSiteBean row by writing its title and schema into two text views of
     * item_search_web_site.
     */
    class WebSiteAdapter : BaseQuickAdapter<WebSiteBean, BaseViewHolder>(R.layout.item_search_web_site) {
        override fun convert(helper: BaseViewHolder, webSite: WebSiteBean) {
            helper.itemView.apply {
                this.findViewById<TextView>(com.oblevel.browser.R.id.tvWebSiteTitle).text = webSite.title
                this.findViewById<TextView>(com.oblevel.browser.R.id.tvWebSite).text = webSite.schema
            }
        }
    }
}

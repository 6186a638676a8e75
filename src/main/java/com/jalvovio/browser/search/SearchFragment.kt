/*
 * Builds the search screen: a toolbar for typing a query or URL, a suggestion list, a
 * search-engine picker grid, preset site shortcuts and a download tip, all of them feeding one
 * SearchInteractor. onCreateView reads the navigation arguments and looks up the tab for the given
 * session. It seeds a SearchFragmentStore, kept through a ViewModelProvider, with that tab's URL
 * and search terms, then wires the controller, toolbar and suggestion views to it. onViewCreated
 * later passes each store state to the toolbar action. A layout listener on the activity's decor
 * view reports keyboard changes, which show or hide the search tip and decide whether back presses
 * are consumed.
 */
package com.jalvovio.browser.search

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
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.core.config.StartupConfigHelper
import app.browser.core.search.AwesomeBarView
import app.browser.core.search.SearchController
import app.browser.core.search.SearchFragmentArgs
import app.browser.core.search.SearchFragmentStore
import app.browser.core.search.SearchInteractor
import app.browser.core.search.SearchToolbarAction
import app.browser.core.search.SearchViewModel
import app.browser.core.search.engine.SearchEngineAdapter
import app.browser.core.search.toolbar.ToolbarView
import app.browser.core.store.StoreProvider
import app.browser.core.store.StoreProviderFactory
import app.browser.core.util.Analytics
import app.browser.core.util.KeyboardStateListener
import app.browser.core.util.KeyboardStateObserver
import app.browser.core.util.PreferenceDelegate
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvovio.browser.HomeActivity
import com.jalvovio.browser.R
import com.jalvovio.browser.data.model.StartupConfigResponse
import com.jalvovio.browser.data.model.WebSiteBean
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.common.ext.click0
import lib.common.ext.consumeFrom
import lib.common.ext.dpToPx
import lib.common.ext.eventBus
import lib.common.ext.findTab
import lib.common.ext.hideKeyboard
import lib.common.ext.nav
import lib.common.ext.requireComponents
import lib.common.ext.settings
import lib.common.ext.updateStatusBar
import mozilla.components.browser.toolbar.newT.BrowserToolbarNew
import mozilla.components.feature.downloads.roundview.RoundConstraintLayout
import mozilla.components.feature.downloads.roundview.RoundTextView
import mozilla.components.support.base.feature.PermissionsFeature
import mozilla.components.support.base.feature.UserInteractionHandler
import mozilla.components.ui.autocomplete.InlineAutocompleteEditText

/**
 * Serves as the UserInteractionHandler for home and back presses, and as the KeyboardStateListener
 * called by the observer registered in onCreateView.
 */
class SearchFragment : Fragment(), UserInteractionHandler, KeyboardStateListener {

    private lateinit var toolbarView: ToolbarView
    private lateinit var awesomeBarView: AwesomeBarView
    private lateinit var searchStore: SearchFragmentStore
    private lateinit var searchInteractor: SearchInteractor
    private lateinit var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener
    private lateinit var scrollView: NestedScrollView

    private lateinit var clSearchTip: ConstraintLayout

    private lateinit var enginesView: Group
    private lateinit var searchEngineRecyclerView: RecyclerView
    private lateinit var engineAdapter: SearchEngineAdapter
    private lateinit var engineBg: View
    /**
     * Holds the last keyboard state passed to onKeyboardStateChanged; onBackPressed returns it, so
     * a back press is consumed while the keyboard is up and passed on otherwise.
     */
    private var searchTipVisible: Boolean = false
    /**
     * Taken from the navigation arguments in onCreateView and handed to ToolbarView as its
     * starting text; it may be null.
     */
    private var query: String? = null

    private lateinit var mViewModel: SearchViewModel
    /**
     * Resolved on first use from the application context; it is null if the fragment has no
     * context at that moment or the service is not a ClipboardManager.
     */
    private val clipboardManager by lazy {
        context?.applicationContext?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
    }
    private var siteAdapter = WebSiteAdapter()
    /**
     * Written into the persisted copyLink preference in onDestroy, and only when non-null, so a
     * null value leaves the stored link unchanged.
     */
    private var copyLinkValue: String? = null
    /**
     * Persisted through PreferenceDelegate under the key copyLink.
     */
    private var copyLink: String by PreferenceDelegate("copyLink", "")

    /**
     * Home presses are never consumed here.
     */
    override fun onHomePressed(): Boolean = false

    override fun onBackPressed(): Boolean {
        return searchTipVisible
    }

    /**
     * Scans str for URL-like substrings and stores each match in order from index 0, leaving any
     * unused trailing slots null; it returns null when nothing matches. The array has str.length /
     * 5 slots, so a 12-character string gives 2 slots and a string shorter than 5 characters gives
     * a zero-length array.
     */
    fun findUrls(str: String): Array<String?>? {
        val matcher = Pattern.compile(
            "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z0-9]{0,}+|/?)"
        ).matcher(str)
        // a match is at least five characters long, so length / 5 slots are enough
        val urls = arrayOfNulls<String>(str.length / 5)
        var count = 0
        while (matcher.find()) {
            urls[count] = matcher.group()
            count++
        }
        return if (count == 0) null else urls
    }

    @SuppressLint("SetTextI18n")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A null activity reaches the explicit NullPointerException, while a host that is not a
        // HomeActivity fails at the cast itself.
        val activity = activity as HomeActivity? ?: throw NullPointerException("null cannot be cast to non-null type com.jalvovio.browser.HomeActivity")
        val args by navArgs<SearchFragmentArgs>()
        val isLaunch = args.isLaunch
        query = args.query

        val sessionId = args.sessionId
        // Without a session id the tab is null, and both url and searchTerms below take their
        // fallback.
        val tab = if (sessionId != null) {
            requireComponents().core.store.findTab(sessionId)
        } else null
        // The tab's URL is used only when the screen is opened with isLaunch set; otherwise, or
        // when the tab or its URL is missing, url is empty.
        val url = if (isLaunch) tab?.content?.url ?: "" else ""

        val view = inflater.inflate(R.layout.fragment_search, container, false)
        scrollView = view.findViewById(R.id.scrollView) as NestedScrollView
        Analytics.onEvent("enter_search")
        val searchTerms = if (isLaunch) tab?.content?.searchTerms ?: "" else ""
        mViewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        val isPrivate = activity.browsingModeManager.mode.isPrivate
        // ViewModelProvider asks the factory only when no StoreProvider is stored for this
        // fragment yet, so an existing store is reused when the view is recreated and these
        // arguments do not replace its state.
        val createStore = { SearchFragmentStore(searchTerms, url, sessionId, args.isLaunch) }
        searchStore = ViewModelProvider(this, StoreProviderFactory(createStore))
            .get(StoreProvider::class.java).store as SearchFragmentStore
        val navController = findNavController()

        // The controller receives clearToolbarFocus as a callback rather than reaching into the
        // toolbar view.
        searchInteractor = SearchInteractor(
            SearchController(activity, searchStore, navController, ::clearToolbarFocus)
        )

        awesomeBarView = AwesomeBarView(
            requireContext(),
            searchInteractor,
            view.findViewById(R.id.awesomeBar),
            parentFragmentManager
        ) { requestMissingPermissions(it, 1) }

        // Any scroll of the content hides the soft keyboard.
        scrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, _, _, _ ->
            view.hideKeyboard()
        })

        toolbarView = ToolbarView(
            requireContext(),
            searchInteractor,
            isPrivate,
            view.findViewById(R.id.toolbar),
            query
        )

        view.findViewById<BrowserToolbarNew>(R.id.toolbar).apply {
            // Edit requests from the suggestion list call the toolbar's setSearchTerms.
            awesomeBarView.setOnEditSuggestionListener(this::setSearchTerms)
        }

        val urlView: EditText? = toolbarView.view.findViewById<InlineAutocompleteEditText>(R.id.mozac_browser_toolbar_edit_url_view)
        urlView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        // The toolbar layout must contain this edit view; if findViewById returns null, the !!
        // throws here.
        urlView!!.setPadding(dpToPx(10.0f), 0, 0, 0)

        requireComponents().themeManager.applyTheme(isPrivate, null)

        // watch the keyboard through the activity's decor view
        val decorView = activity.window.decorView
        val keyboardObserver = KeyboardStateObserver(decorView, this)
        // The decor view belongs to the activity and outlives this fragment's view, so the
        // observer is kept in a field and onDestroyView removes it. Otherwise it would keep calling
        // onKeyboardStateChanged after this fragment is gone.
        decorView.viewTreeObserver.addOnGlobalLayoutListener(keyboardObserver)
        globalLayoutListener = keyboardObserver

        enginesView = view.findViewById(R.id.engines_view)
        enginesView.visibility = View.GONE
        engineBg = view.findViewById(R.id.engine_bg)
        engineBg.setOnClickListener { enginesView.visibility = View.GONE }
        clSearchTip = view.findViewById(R.id.clSearchTip)
        searchEngineRecyclerView = view.findViewById(R.id.search_engines)
        // Shows five engine icons per row.
        searchEngineRecyclerView.layoutManager = GridLayoutManager(requireContext(), 5)

        val engines = StartupConfigHelper.startupConfig.engines
        // When the startup config has no engines, engineAdapter stays uninitialized and the grid
        // gets no adapter; nothing else in this class reads engineAdapter.
        if (engines != null && !engines.isEmpty()) {
            engineAdapter = SearchEngineAdapter(requireContext(), engines)
            searchEngineRecyclerView.adapter = engineAdapter
            engineAdapter.setOnItemClickListener(object : SearchEngineAdapter.OnItemClickListener {
                override fun onItemClick(v: View, bean: StartupConfigResponse.Engine, position: Int) {
                    // Choosing an engine stores its name as the engine title in settings, hides
                    // the toolbar's edit icon and closes the picker; if the context is null by
                    // then, only the settings write is skipped.
                    context?.settings()?.engineTitle = bean.name

                    toolbarView.view.edit.icon.visibility = View.GONE
                    enginesView.visibility = View.GONE

                    Analytics.onEvent("set_search_engine", mapOf("position" to "search"))
                }
            })
        }

        //preset web site
        val rvWebSite = view.findViewById<RecyclerView>(R.id.rvWebSite)
        siteAdapter.apply {
            addChildClickViewIds(R.id.tvWebSiteDelete)
            // A row tap commits the site's schema string as a URL, while a tap on the row's delete
            // view removes only that row from the adapter.
            setOnItemClickListener { _, _, position ->
                searchInteractor.onUrlCommitted(getItem(position).getSchema())
            }
            setOnItemChildClickListener { _, _, position ->
                removeAt(position)
            }
            rvWebSite.adapter = this
        }

        // Each shortcut commits whatever text its view shows as the URL, so changing a label in
        // the layout changes where it leads.
        view.findViewById<RoundTextView>(R.id.rtvWebSite1).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }
        view.findViewById<RoundTextView>(R.id.rtvWebSite2).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }
        view.findViewById<RoundTextView>(R.id.rtvWebSite3).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }
        view.findViewById<RoundTextView>(R.id.rtvWebSite4).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }
        view.findViewById<RoundTextView>(R.id.rtvWebSite5).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }
        view.findViewById<RoundTextView>(R.id.rtvWebSiteC).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }
        view.findViewById<RoundTextView>(R.id.rtvWebSiteL).click0 { searchInteractor.onUrlCommitted((it as TextView).text.toString()) }

        val edit = toolbarView.view.edit
        // Both lambdas act on this fragment: one clears toolbar focus and the other requests focus
        // on the toolbar again.
        edit.c = edit.g().apply {
            b = { clearToolbarFocus() }
            a = { toolbarView.view.requestFocus() }
        }

        view.findViewById<RoundConstraintLayout>(R.id.downloadableLayout).let { llDownloadTip ->
            eventBus("GO_DOWNLOAD_PAGE").observe(viewLifecycleOwner, Observer<Any> {
                llDownloadTip.visibility = View.VISIBLE

                // hide the tip again after two seconds
                lifecycleScope.launch(Dispatchers.IO) {
                    delay(2000L)
                    withContext(Dispatchers.Main) {
                        llDownloadTip.visibility = View.GONE
                    }
                }
            })

            // Tapping the tip hides it before navigating, so it is already gone if the user comes
            // back.
            llDownloadTip.setOnClickListener {
                llDownloadTip.visibility = View.GONE
                navigateToDownloads()
                Analytics.onEvent("tab_enter_download_manager", mapOf("position" to "tip"))
            }
        }

        // The clear icon leaves the screen by popping the back stack; it does not just empty the
        // field.
        view.findViewById<AppCompatImageView>(R.id.iv_clear_query).setOnClickListener { findNavController().popBackStack() }

        mViewModel.event.observe(viewLifecycleOwner, Observer {
            if (it == null) throw NullPointerException()
        })

        // The toolbar takes focus when the view is created, so typing starts in the address field.
        toolbarView.view.requestFocus()

        return view
    }

    /**
     * Hides the keyboard before clearing focus on the toolbar view; the controller uses it as its
     * callback, and one of the edit view's lambdas calls it too.
     */
    private fun clearToolbarFocus() {
        toolbarView.view.hideKeyboard()
        toolbarView.view.clearFocus()
    }

    private fun navigateToDownloads() {
        // Navigates using raw numeric resource ids for both the destination and the action.
        nav(2131363728, ActionOnlyNavDirections(2131361902))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only request code 1 is handled, and results for any other code are dropped.
        when (requestCode) {
            1 -> awesomeBarView.onPermissionsResult(permissions, grantResults)
        }
    }

    /**
     * Adds RECORD_AUDIO to the list when it is not yet granted, and in that case passes the full
     * permission array to requestMissingPermissions with code 280, which filters it again.
     */
    private fun requestAudioPermission() {
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

        val permissionToRequest = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                permissionToRequest.add(permission)
            }
        }
        if (permissionToRequest.isNotEmpty()) {
            requestMissingPermissions(permissions, 280)
        }
    }

    // Requests only the permissions not granted yet; if all are granted, reports them as granted right away.
    private fun requestMissingPermissions(permissions: Array<String>, requestCode: Int) {
        val missing = ArrayList<String>()
        for (permission in permissions) {
            if (ContextCompat.checkSelfPermission(requireActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission)
            }
        }
        // When everything is already granted, no dialog is shown. For code 1, awesomeBarView gets
        // a result array of the same length with every entry granted; one RECORD_AUDIO, for
        // example, gives [PERMISSION_GRANTED]. For any other code nothing is reported.
        if (missing.isEmpty()) {
            val feature: PermissionsFeature? = if (requestCode == 1) awesomeBarView else null
            val grantResults = IntArray(permissions.size) { PackageManager.PERMISSION_GRANTED }
            feature?.onPermissionsResult(permissions, grantResults)
            return
        }
        // Only the missing subset is requested, so the system callback can list fewer permissions
        // than were passed in.
        requestPermissions(missing.toTypedArray(), requestCode)
    }

    override fun onResume() {
        super.onResume()
        // Reapplies the status bar on every resume.
        updateStatusBar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbarAction = SearchToolbarAction()

        toolbarView.view.e_3.f.c.a(toolbarAction)

        // This runs after onCreateView, which is what initializes searchStore and toolbarView;
        // each state the store emits is passed to toolbarAction.update.
        consumeFrom(searchStore) {
            toolbarAction.update(it)
        }

        // Resumes an enter transition if one was postponed for this fragment.
        startPostponedEnterTransition()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.decorView?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removal is repeated here, and ViewTreeObserver ignores removing a listener that is no
        // longer registered; if the activity is gone, this step is skipped.
        activity?.let {
            it.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
        }
        if (copyLinkValue != null) {
            copyLink = copyLinkValue!!
        }
    }

    override fun onPause() {
        super.onPause()
        // Toolbar focus is cleared on every pause, and onCreateView requests it again only when
        // the view is rebuilt.
        toolbarView.view.clearFocus()
    }

    /**
     * The height is ignored; only visibility drives the search tip and the back-press result.
     */
    override fun onKeyboardStateChanged(height: Int, visible: Boolean) {
        searchTipVisible = visible
        clSearchTip.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Binds WebSiteBean rows into item_website, putting the title in tvWebSiteTitle and the schema
     * in tvWebSite; onCreateView registers the delete view for child clicks.
     */
    class WebSiteAdapter : BaseQuickAdapter<WebSiteBean, BaseViewHolder>(R.layout.item_website) {

        override fun convert(holder: BaseViewHolder, item: WebSiteBean) {
            holder.itemView.apply {
                findViewById<TextView>(R.id.tvWebSiteTitle).apply { text = item.getTitle() }
                findViewById<TextView>(R.id.tvWebSite).apply { text = item.getSchema() }
            }
        }

    }
}

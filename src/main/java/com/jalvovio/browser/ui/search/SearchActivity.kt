/*
 * Runs the search screen, where typed text asks the view model for suggestions on an IO coroutine
 * and the results come back through the searchResults observer set up in onCreate. A submit or a
 * chip tap goes through search(), which saves the query to history, turns it into a URL, opens
 * BrowserActivity and closes this screen. onCreate fills the toolbar from the "word" and "url"
 * extras. onResume reads the clipboard's first link into copyLinkText and reloads history.
 * onDestroy copies that link into the companion field, so later instances do not offer the same
 * link again.
 */
package com.jalvovio.browser.ui.search

import android.content.ClipboardManager
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.core.AppViewModel
import app.browser.core.dialog.ConfirmDialog
import app.browser.core.ui.search.BaseActivity
import app.browser.core.ui.search.ClearHistoryListener
import app.browser.core.ui.search.SearchResultObserver
import app.browser.core.ui.search.chips.ChipAdapter
import app.browser.core.utils.AnalyticsUtils
import app.browser.core.utils.KeyboardHelper
import app.browser.core.utils.isUrl
import app.browser.core.utils.toUrl
import app.chips.view.list.data.model.ChipItem
import app.chips.view.list.data.model.ChipType
import com.jalvovio.browser.R
import com.jalvovio.browser.data.bean.SearchHistoryEntity
import com.jalvovio.browser.ui.browser.BrowserActivity
import com.jalvovio.browser.views.EditToolbar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.net.URLDecoder
import java.util.regex.Pattern
import javax.inject.Inject

class SearchActivity : BaseActivity(), View.OnClickListener, ChipAdapter.ItemClickListener,
    EditToolbar.OnSearchListener {
    val viewModel: SearchViewModel by viewModels()
    @Inject
    lateinit var appViewModel: AppViewModel
    @Inject
    lateinit var analyticsUtils: AnalyticsUtils
    lateinit var backButton: ImageView
    lateinit var mEditToolbar: EditToolbar
    lateinit var mSourceList: RecyclerView
    lateinit var mAdapter: ChipAdapter
    /**
     * Handed to the adapter whenever the input becomes blank, in place of the suggestions.
     */
    val items = mutableListOf<ChipItem>()

    /**
     * The history write runs on a new IO scope that is not tied to this activity, so it can still
     * finish after finish() below. Input such as "example.com" that passes isUrl goes through
     * toUrl and is logged; input such as "cats" becomes appViewModel.buildSearchUrl("cats").
     */
    fun search(content: String) {
        CoroutineScope(Dispatchers.IO).launch {
            viewModel.addSearchHistory(content)
        }

        val url =
            if (content.isUrl()) {
                val u = content.toUrl()
                analyticsUtils.logEvent(
                    "search_url",
                    mapOf("search_url" to u)
                )
                u
            } else {
                appViewModel.buildSearchUrl(content)
            }
        val intent = Intent(this, BrowserActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
        // Finishing means Back from the browser does not return to this screen.
        finish()
    }

    /**
     * Blank input scrolls to the top, shows items and skips the suggestion request. Any other text
     * starts searchSuggestions, and the results reach the UI only through the searchResults
     * observer.
     */
    override fun afterTextChanged(text: Editable) {
        if (text.toString().isBlank()) {
            mSourceList.scrollToPosition(0)
            mAdapter.updateData(items)
            return
        }

        viewModel.viewModelScope.launch(Dispatchers.IO) {
            viewModel.searchSuggestions(text.toString())
        }
    }

    /**
     * A null or blank submit does nothing, and nothing is logged.
     */
    override fun onSearch(content: String?) {
        if (content.isNullOrBlank()) return

        search(content)
        analyticsUtils.logEvent("search_do_search")
    }

    /**
     * The cast of data.value depends on the chip type: String for the word, hot word and copy-link
     * chips, and SearchHistoryEntity for history chips. CLEAR_HISTORY asks for confirmation
     * instead of searching, and any other type is ignored.
     */
    override fun onItemClick(position: Int, data: ChipItem) {
        when (data.type) {
            ChipType.CORRELATED_WORD -> {
                search(data.value as String)
                analyticsUtils.logEvent(
                    "search_click_search",
                    mapOf("type" to "suggestion")
                )
            }

            ChipType.HOT_WORD -> {
                search(data.value as String)
                analyticsUtils.logEvent(
                    "search_click_search",
                    mapOf("type" to "hot_word")
                )
            }

            ChipType.HISTORY -> {
                val historyArticles = data.value as SearchHistoryEntity
                search(historyArticles.content)

                analyticsUtils.logEvent(
                    "search_click_search",
                    mapOf("type" to "history")
                )
            }

            ChipType.CLEAR_HISTORY -> {
                // Back and outside taps cannot dismiss the dialog, so the user must pick a button,
                // and ClearHistoryListener handles the confirm. setGravity is called after show().
                ConfirmDialog(this, R.style.dialog).run {
                    setMessage(getString(R.string.search_dialog_content))
                    setNegativeButton(getString(R.string.dialog_cancel))
                    setPositiveButton(getString(R.string.clear))
                    setOnConfirmListener(ClearHistoryListener(this@SearchActivity))
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()
                    setGravity(Gravity.START)
                }
            }

            ChipType.COPY_LINK -> {
                search(data.value as String)
                analyticsUtils.logEvent(
                    "search_click_search",
                    mapOf("type" to "copy_link")
                )
            }

            else -> {}
        }
    }

    /**
     * History is deleted by its content string, so this assumes the chip holds a
     * SearchHistoryEntity.
     */
    override fun onItemDelete(position: Int, data: ChipItem) {
        data.run {
            val historyArticles = value as SearchHistoryEntity
            val content = historyArticles.content
            viewModel.viewModelScope.launch(Dispatchers.IO) {
                viewModel.deleteSearchHistory(content)
            }
        }
    }

    override fun onClick(v: View) {
        if (v.id == R.id.back) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)

        // Views are bound before the intent is read, because the prefill below writes to
        // mEditToolbar.
        backButton = findViewById(R.id.back)
        backButton.setOnClickListener(this)
        mEditToolbar = findViewById(R.id.edit_toolbar)
        mEditToolbar.setSearchCanListener(this)

        mSourceList = findViewById(R.id.chips_list)
        mSourceList.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mAdapter = ChipAdapter(this)
        mSourceList.adapter = mAdapter
        mAdapter.setItemClickListener(this)

        // search word passed in the intent
        val word = intent.getStringExtra("word")
        if (!word.isNullOrBlank()) {
            mEditToolbar.setHintText(word)
        }
        // For the first recognised host, "…/s?word=cats%20dogs&x=1" gives params
        // "word=cats%20dogs&x=1", then value "cats%20dogs", then query "cats dogs". For any other
        // host isSearchUrl stays null and the whole url becomes the text.
        val url = intent.getStringExtra("url")
        var isSearchUrl: String? = null
        if (url != null) {
            if (url.contains("m.baidu.com/")) {
                isSearchUrl = "word"
            } else if (url.contains("so.toutiao.com")) {
                isSearchUrl = "keyword"
            }
            var query = ""
            if (isSearchUrl != null) {
                // read the query parameter's value from the url
                var value: String? = null
                if (url.isNotEmpty()) {
                    val start = url.indexOf("?")
                    // With no '?', the whole url is split as if it were the parameter list.
                    val params = if (start >= 0) url.substring(start + 1) else url
                    val prefix = "$isSearchUrl="
                    for (param in Regex("&").split(params, 0)) {
                        // The match must be at index 0, so "keyword=x" does not match the prefix
                        // "word=", because indexOf returns 3.
                        if (param.indexOf(prefix) == 0) {
                            value = param.substring(prefix.length)
                            break
                        }
                    }
                }
                // A decode failure gives an empty query, which then falls back to the raw url.
                query = value?.let {
                    try {
                        URLDecoder.decode(it, "UTF-8")
                    } catch (e: Exception) {
                        null
                    }
                } ?: ""
            }
            if (query.isBlank()) {
                query = url
            }
            mEditToolbar.setText(query)
        }

        KeyboardHelper(mEditToolbar.getEditText(), 2).show()
        // This puts the cursor after any prefilled text.
        if (mEditToolbar.getText().isNotBlank()) {
            mEditToolbar.getEditText().setSelection(mEditToolbar.getText().length)
        }

        viewModel.searchResults.observe(this, SearchResultObserver(this))

        // Keeps at most the first four hot words, or null if appViewModel has none loaded yet.
        viewModel.hotWords = appViewModel.hotWords.value?.take(4)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Saving the link in the companion lets the onResume check of later instances in this
        // process skip a link that was already offered.
        if (viewModel.copyLinkText?.isNotBlank() == true) {
            lastClipboardText = viewModel.copyLinkText
        }
    }

    /**
     * Hides the soft keyboard whenever the screen is paused.
     */
    override fun onPause() {
        super.onPause()
        val editText = mEditToolbar.getEditText()
        val imm = ContextCompat.getSystemService(editText.context, InputMethodManager::class.java)
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }

    val clipboardManager: ClipboardManager? by lazy {
        getSystemService(CLIPBOARD_SERVICE) as? ClipboardManager
    }

    /**
     * Waits 50 ms off the main thread, then reads the clipboard on Main. Only the first clip item
     * is used.
     */
    override fun onResume() {
        super.onResume()
        lifecycleScope.launch(Dispatchers.IO) {
            delay(50)
            withContext(Dispatchers.Main) {
                val clipData = clipboardManager?.primaryClip
                val text = clipData?.takeIf { it.itemCount > 0 }
                    ?.getItemAt(0)?.text?.toString()

                text?.let {
                    // find the links in the clipboard text
                    val r =
                        "(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4e00-\u9fa5]]+)+)?([.][a-z0-9]{0,}+|/?)"
                    val p = Pattern.compile(r)
                    val m = p.matcher(text)
                    // The slots are sized from the text length, and i counts the matches stored so
                    // far.
                    val result = arrayOfNulls<String>(text.length / 5)
                    var i = 0
                    while (m.find()) {
                        result[i++] = m.group()
                    }
                    val links = if (i == 0) null else result
                    // Only the first link is compared with lastClipboardText, and copyLinkText is
                    // set only when they differ.
                    if (!links.isNullOrEmpty() && lastClipboardText != links[0]) {
                        viewModel.copyLinkText = links[0]
                    }
                }

                // History reloads on every resume, whether or not the clipboard held text.
                viewModel.loadSearchHistory()
            }
        }
    }

    companion object {
        /**
         * Shared by all instances for the life of the process.
         */
        var lastClipboardText: String? = null
    }
}

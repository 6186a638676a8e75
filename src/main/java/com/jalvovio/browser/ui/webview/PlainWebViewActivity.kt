/*
 * Shows one URL from the launching intent in a WebView under a toolbar. onCreate reads the extras,
 * configures the WebView, adds a timestamp parameter to the URL and loads it, then passes toolbar
 * menu and navigation clicks to listener objects that get this activity. Those listeners and the
 * WebView clients reach the private WebView and progress bar only through the static companion
 * accessors. The lifecycle callbacks forward pause and resume to the WebView, and onDestroy
 * detaches and destroys it.
 */
package com.jalvovio.browser.ui.webview

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar

import app.main.ui.common.base.BaseToolbarActivity
import app.main.ui.common.web.PlainWebChromeClient
import app.main.ui.common.web.PlainWebMenuItemClickListener
import app.main.ui.common.web.PlainWebNavigationClickListener
import app.main.ui.common.web.PlainWebViewClient

import com.jalvovio.browser.R
import com.jalvovio.browser.views.HintView

class PlainWebViewActivity : BaseToolbarActivity() {
    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var hintView: HintView
    private var title: String? = null
    private var url: String? = null
    private var showClose: Boolean = false

    /**
     * Consumes every menu-key event, so the hardware menu key never reaches the superclass.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_MENU) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Walks back through the WebView history first. Only when no history remains is the back press
     * handed to WebViewBackHandler instead of the superclass.
     */
    override fun onBackPressed() {
        if (webView.canGoBack()) {
            webView.stopLoading()
            webView.goBack()
        } else {
            WebViewBackHandler.handleBack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_plain_webview)
        webView = findViewById(R.id.web_view)
        progressBar = findViewById(R.id.item_progress_bar)
        hintView = findViewById(R.id.hint_view)

        // Any extra may be absent: title and url then stay null, and showClose defaults to false.
        title = intent.getStringExtra("title")
        url = intent.getStringExtra("url")
        showClose = intent.getBooleanExtra("showClose", false)

        title?.let {
            showTitle(it)
        }

        webView.settings.apply {
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            pluginState = WebSettings.PluginState.ON
            setSupportMultipleWindows(true)

            loadsImagesAutomatically = true
            blockNetworkImage = false

            cacheMode = WebSettings.LOAD_DEFAULT

            useWideViewPort = true
            loadWithOverviewMode = true

            setSupportZoom(false)
            builtInZoomControls = true
            setDisplayZoomControls(false)

            setDomStorageEnabled(true)
            setDatabaseEnabled(true)

            // This later call overrides the earlier setSupportMultipleWindows(true), so the
            // WebView ends up with multiple-window support off.
            setSupportMultipleWindows(false)

            // Appends a token to the WebView's default user agent rather than replacing it.
            userAgentString = userAgentString + " Oblevel"

            mediaPlaybackRequiresUserGesture = true

            mixedContentMode = android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        webView.webViewClient = PlainWebViewClient(this)
        webView.webChromeClient = PlainWebChromeClient(this)
        // Appends a ts parameter holding the current epoch milliseconds, so each load requests a
        // distinct URL. For example, page?id=1 becomes page?id=1&ts=123 and page becomes
        // page?ts=123. A null url loads nothing.
        url?.let {
            val idx = it.indexOf('?')
            val queryKey = if (idx == -1) "?ts" else "&ts"
            val newUrl = "${it}${queryKey}=${System.currentTimeMillis()}"
            webView.loadUrl(newUrl)
        }
        toolbar.setOnMenuItemClickListener(PlainWebMenuItemClickListener(this))
        toolbar.setNavigationOnClickListener(PlainWebNavigationClickListener(this))
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.plain_webview, menu)
        val closeMenuItem = menu?.findItem(R.id.menu_close)
        // The close item is visible only when the launching intent set showClose to true.
        closeMenuItem?.isVisible = showClose
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Takes the WebView out of its parent before destroying it, so the view tree no longer
        // holds a destroyed view.
        val parent = webView.parent
        if (parent != null) {
            (parent as ViewGroup).removeView(webView)
        }
        webView.removeAllViews()
        webView.destroy()
    }

    override fun onPause() {
        super.onPause()

        webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        webView.onResume()
    }

    /**
     * Both fields are lateinit, so these accessors throw UninitializedPropertyAccessException if
     * they are called before onCreate assigns the fields.
     */
    companion object {
        @JvmStatic
        fun getWebView(activity: PlainWebViewActivity): WebView {
            return activity.webView
        }

        @JvmStatic
        fun getProgressBar(activity: PlainWebViewActivity): ProgressBar {
            return activity.progressBar
        }
    }

}

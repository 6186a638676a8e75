/*
 * Hosts a WebView screen under a toolbar with a title, a progress bar and a hint view, and
 * configures the WebView for scripts, zooming, storage, caching and dark mode. onCreateView
 * inflates the layout, binds the views, applies the settings, and then hands this fragment to the
 * page client, chrome client and back-click listener objects. Pause and resume are forwarded to
 * the WebView and its timers, and onDestroy detaches and destroys it. Subclasses call
 * super.onCreateView first, then use webView and setTitle to show their own page.
 */
package com.oblevel.browser.settings

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.jalvovio.browser.R
import com.oblevel.browser.view.HintView

import common.app.base.settings.WebChromeClientImpl
import common.app.base.settings.WebViewClientImpl
import common.app.base.settings.WebViewBackClickListener

open class PlainWebViewBaseFragment : Fragment() {

    lateinit var toolbar: Toolbar
        private set

    lateinit var title: TextView
        private set

    lateinit var webView: WebView
        private set

    lateinit var progressBar: ProgressBar
        /**
         * Unlike the other views, the setter is internal rather than private, so code in the same
         * module can reassign the progress bar.
         */
        internal set

    lateinit var hintView: HintView
        private set

    private val forceDarkSupported = WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)

    private var darkMode = false

    @Volatile
    private var state = 0

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val content =
            inflater.inflate(R.layout.fragment_plain_web, container, false)
        // Masking uiMode with UI_MODE_NIGHT_MASK keeps only the night bits, so darkMode is true
        // only for UI_MODE_NIGHT_YES and an undefined mode counts as light.
        val currentNightMode = requireContext().resources.configuration.uiMode and
                Configuration.UI_MODE_NIGHT_MASK
        darkMode = currentNightMode == Configuration.UI_MODE_NIGHT_YES
        toolbar = content.findViewById(R.id.browser_toolbar)
        title = content.findViewById(R.id.toolbar_title)
        webView = content.findViewById(R.id.web_view)
        progressBar = content.findViewById(R.id.progress_bar)
        hintView = content.findViewById(R.id.hint_view)

        //webView的设置
        val settings = webView.settings
        settings.apply {
            // 支持js
            javaScriptEnabled = true
            // 支持通过js打开新窗口
            javaScriptCanOpenWindowsAutomatically = true
            // 支持插件
            pluginState = WebSettings.PluginState.ON
            // 设置自动加载图片
            loadsImagesAutomatically = true
            // 允许加载网络图片
            blockNetworkImage = false
            cacheMode = WebSettings.LOAD_DEFAULT

            // 加载网页自适应手机屏幕
            useWideViewPort = true
            loadWithOverviewMode = true
            //支持缩放(适配到当前屏幕)
            setSupportZoom(true)
            //设置内置的缩放控件。(若为false，则该WebView不可缩放)
            builtInZoomControls = true
            //隐藏原生的缩放控件
            displayZoomControls = false
        }
        //其他细节操作
        //开启 DOM storage API 功能
        settings.domStorageEnabled = true
        //开启 database storage API 功能
        settings.databaseEnabled = true
        //提高渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //设置 WebView 是否可以打开多个窗口
        settings.setSupportMultipleWindows(false)
        // The token is appended to the WebView's default agent rather than replacing it, so sites
        // receive the normal agent followed by " Oblevel".
        settings.userAgentString = "${settings.userAgentString} Oblevel"

        // Any exception from the app-cache and file-access calls is printed and swallowed, so the
        // remaining settings below are still applied.
        try {
            //开启 Application Caches 功能
            settings.setAppCachePath(requireContext().cacheDir.absolutePath)
            settings.allowFileAccess = true
            settings.setAppCacheEnabled(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Audio and video will not start until the user interacts with the page.
        settings.mediaPlaybackRequiresUserGesture = true
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE)

        // Force dark is set only when the installed WebView reports the feature. Only
        // UI_MODE_NIGHT_YES maps to FORCE_DARK_ON; NO, UNDEFINED and any other value all map to
        // FORCE_DARK_OFF.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            val nightMode = requireContext().resources.configuration.uiMode and
                    Configuration.UI_MODE_NIGHT_MASK
            WebSettingsCompat.setForceDark(
                settings,
                when (nightMode) {
                    Configuration.UI_MODE_NIGHT_NO -> {
                        WebSettingsCompat.FORCE_DARK_OFF
                    }
                    Configuration.UI_MODE_NIGHT_YES -> {
                        WebSettingsCompat.FORCE_DARK_ON
                    }
                    Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                        WebSettingsCompat.FORCE_DARK_OFF
                    }
                    else -> WebSettingsCompat.FORCE_DARK_OFF
                }
            )
        }
        webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        //添加webview回调
        webView.webViewClient = WebViewClientImpl(this)
        webView.webChromeClient = WebChromeClientImpl(this)
        toolbar.setNavigationOnClickListener(WebViewBackClickListener(this))
        return content
    }

    /**
     * The item with id top is hidden whenever the menu is built. The safe call means a menu
     * without that item is simply left alone.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.plain_web_view_menu, menu)
        menu.findItem(R.id.top)?.isVisible = false
        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * onDestroy runs after the view has been torn down. The WebView is removed from its parent and
     * cleared of child views before destroy() releases it.
     */
    override fun onDestroy() {
        super.onDestroy()
        (webView.parent as ViewGroup?)?.removeView(webView)
        webView.removeAllViews()
        webView.destroy()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        // pauseTimers is process-wide and halts JavaScript timers and layout for every WebView in
        // the app, not only this one.
        webView.onPause()
        webView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        // This mirrors onPause, so the timers paused there restart for all WebViews.
        webView.onResume()
        webView.resumeTimers()
    }

    /**
     * A null title leaves the toolbar text as it was.
     */
    fun setTitle(title: String?) {
        if (null != title) {
            this.title.text = title
        }
    }

}

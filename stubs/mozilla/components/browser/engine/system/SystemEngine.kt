/*
 * Stand-in for Mozilla Android Components' browser-engine-system (not served here): an engine over
 * Android's WebView. Its settings are read and written through the first commit's
 * SystemEngineSessionInitSettings closures; the engine's settings (network images blocked, user
 * agent) reach each view when it is given a tab to show. The view reports to the
 * session it shows: URL, title (received, and at page finish), loading, back/forward state, the visits of normal tabs (to the history delegate), full screen, download requests and long presses on links and images.
 */
package mozilla.components.browser.engine.system

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.View
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import mozilla.components.browser.session.Session
import mozilla.components.browser.state.state.content.DownloadState
import mozilla.components.concept.engine.Engine
import mozilla.components.concept.engine.EngineSession
import mozilla.components.concept.engine.EngineView
import mozilla.components.concept.engine.HitResult
import mozilla.components.concept.engine.history.HistoryTrackingDelegate
import mozilla.components.concept.storage.PageVisit
import mozilla.components.concept.storage.VisitType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate

class SystemEngine(
    private val context: Context,
    private val historyTrackingDelegate: HistoryTrackingDelegate? = null
) : Engine {
    override val settings = Engine.Settings()

    override fun createView(context: Context, attrs: AttributeSet?): EngineView =
        SystemEngineView(context, attrs).also {
            it.historyTrackingDelegate = historyTrackingDelegate
            it.engineSettings = settings
        }
}

class SystemEngineView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), EngineView {
    val webView = WebView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /** What the page's text-selection actions do. */
    var selectionDelegate: DefaultSelectionActionDelegate? = null
        private set
    private var session: Session? = null
    private var longPressListener: ((Session, HitResult) -> Unit)? = null
    private var fullScreenView: View? = null
    /** Where the visits of normal tabs are recorded. */
    var historyTrackingDelegate: HistoryTrackingDelegate? = null
    private var fullScreenCallback: WebChromeClient.CustomViewCallback? = null
    private val defaultUserAgent = SystemEngineSessionInitSettingsUserAgentStringClosure2x2(webView.settings).invoke()
    /** The engine's settings, applied to the WebView each time it is given a tab to show. */
    var engineSettings: Engine.Settings? = null

    private val engineSession = object : EngineSession {
        override fun loadUrl(url: String) = webView.loadUrl(url)
        override fun reload() = webView.reload()
        override fun stopLoading() = webView.stopLoading()
        override fun goBack() = webView.goBack()
        override fun goForward() = webView.goForward()
        override fun exitFullScreenMode() {
            fullScreenCallback?.onCustomViewHidden()
            leaveFullScreen()
        }
    }

    init {
        SystemEngineSessionInitSettingsJavascriptEnabledClosure2x3(webView.settings).invoke(true)
        SystemEngineSessionInitSettingsDomStorageEnabledClosure2x3(webView.settings).invoke(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                session?.takeIf { it.r() != url }?.x(url)
                session?.setLoading(true)
            }

            override fun onPageFinished(view: WebView, url: String) {
                session?.takeIf { it.r() != url }?.x(url)
                session?.setTitle(view.title.orEmpty())
                session?.setNavigationState(view.canGoBack(), view.canGoForward())
                session?.setLoading(false)
                val delegate = historyTrackingDelegate ?: return
                val title = view.title.orEmpty()
                if (session?.isPrivate == false) MainScope().launch {
                    delegate.onVisited(url, PageVisit(VisitType.LINK))
                    delegate.onTitleChanged(url, title)
                }
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                fullScreenView = view
                fullScreenCallback = callback
                addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
                session?.setFullScreen(true)
            }

            override fun onHideCustomView() = leaveFullScreen()

            override fun onReceivedTitle(view: WebView, title: String?) {
                session?.setTitle(title.orEmpty())
            }
        }
        webView.setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimeType)
            session?.setDownload(DownloadState(url, fileName, mimeType, contentLength.takeIf { it > 0 }, userAgent))
        }
        webView.setOnLongClickListener { longPress() }
    }

    /** A long press on the page: a link or an image under it goes to the long-press listener. */
    fun longPress(): Boolean {
        val hit = webView.hitTestResult
        val result = when (hit.type) {
            WebView.HitTestResult.SRC_ANCHOR_TYPE -> HitResult(HitResult.Type.LINK, hit.extra.orEmpty())
            WebView.HitTestResult.IMAGE_TYPE -> HitResult(HitResult.Type.IMAGE, hit.extra.orEmpty())
            WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE -> HitResult(HitResult.Type.IMAGE_LINK, hit.extra.orEmpty())
            else -> null
        }
        val current = session
        val listener = longPressListener
        if (result == null || current == null || listener == null) return false
        listener(current, result)
        return true
    }

    /** Network images and the user agent, as [engineSettings] asks. */
    private fun applySettings() {
        val settings = engineSettings ?: return
        webView.settings.blockNetworkImage = settings.blockImages
        SystemEngineSessionInitSettingsUserAgentStringClosure2x3(webView.settings).invoke(settings.userAgentString ?: defaultUserAgent)
    }

    private fun leaveFullScreen() {
        fullScreenView?.let { removeView(it) }
        fullScreenView = null
        fullScreenCallback = null
        session?.setFullScreen(false)
    }

    override fun asView(): View = this

    override fun render(session: Session) {
        this.session?.takeIf { it !== session && it.engineSession === engineSession }?.engineSession = null
        this.session = session
        session.engineSession = engineSession
        applySettings()
        if (webView.url != session.r()) webView.loadUrl(session.r())
    }

    override fun setSelectionActionDelegate(delegate: DefaultSelectionActionDelegate) {
        selectionDelegate = delegate
    }

    /** Nothing to do: the WebView is laid out below the toolbar, which never scrolls over it. */
    override fun setDynamicToolbarMaxHeight(height: Int) = Unit

    /** Nothing to do, as above. */
    override fun setVerticalClipping(clippingHeight: Int) = Unit

    override fun setLongPressListener(listener: ((Session, HitResult) -> Unit)?) {
        longPressListener = listener
    }
}

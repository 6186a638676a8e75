/*
 * Stand-in for Mozilla Android Components' browser-engine-system (not served here): an engine over
 * Android's WebView. Its settings are read and written through the first commit's
 * SystemEngineSessionInitSettings closures.
 */
package mozilla.components.browser.engine.system

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import mozilla.components.browser.session.Session
import mozilla.components.concept.engine.Engine
import mozilla.components.concept.engine.EngineView
import mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate

class SystemEngine(private val context: Context) : Engine {
    override fun createView(context: Context, attrs: AttributeSet?): EngineView = SystemEngineView(context, attrs)
}

class SystemEngineView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs), EngineView {
    val webView = WebView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
    /** What the page's text-selection actions do. */
    var selectionDelegate: DefaultSelectionActionDelegate? = null
        private set
    private var session: Session? = null

    init {
        SystemEngineSessionInitSettingsJavascriptEnabledClosure2x3(webView.settings).invoke(true)
        SystemEngineSessionInitSettingsDomStorageEnabledClosure2x3(webView.settings).invoke(true)
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                session?.takeIf { it.r() != url }?.x(url)
                session?.setTitle(view.title.orEmpty())
                session?.setCanGoForward(view.canGoForward())
            }
        }
    }

    override fun asView(): View = this

    override fun render(session: Session) {
        this.session = session
        if (webView.url != session.r()) webView.loadUrl(session.r())
    }

    override fun setSelectionActionDelegate(delegate: DefaultSelectionActionDelegate) {
        selectionDelegate = delegate
    }
}

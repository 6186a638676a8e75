/*
 * Stand-in for Mozilla Android Components' feature-toolbar (not served here): how the URL is
 * rendered (a = RenderStyle, with b = RegistrableDomain and c = UncoloredUrl, each with its
 * instance a; b = UrlRenderConfiguration), the presenter that keeps the toolbar in step with the
 * store (ToolbarPresenter) and the autocomplete providers (ToolbarAutocompleteFeature). The
 * toolbar stand-in has no edit mode, so the providers are kept for it but not asked.
 */
package mozilla.components.feature.toolbar

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import mozilla.components.browser.domains.autocomplete.DomainAutocompleteProvider
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.concept.engine.Engine
import mozilla.components.concept.storage.HistoryStorage
import mozilla.components.lib.publicsuffixlist.PublicSuffixList

class ToolbarFeature private constructor() {
    sealed class a {
        class b : a() {
            companion object { val a = b() }
        }

        class c : a() {
            companion object { val a = c() }
        }
    }

    class b(val publicSuffixList: PublicSuffixList, val registrableDomainColor: Int, val renderStyle: a = a.c.a)
}

/** Renders a URL: plain, or with its registrable domain in the configured colour. */
class URLRenderer(private val toolbar: BrowserToolbar, private val configuration: ToolbarFeature.b) {
    /** The render in progress. */
    var b_3: Job? = null

    fun post(scope: CoroutineScope, url: String, secure: Boolean) {
        b_3?.cancel()
        b_3 = scope.launch { toolbar.setUrl(render(url), secure) }
    }

    private fun render(url: String): CharSequence {
        if (configuration.renderStyle !is ToolbarFeature.a.b) return url
        val host = android.net.Uri.parse(url).host ?: return url
        val domain = configuration.publicSuffixList.getPublicSuffixPlusOne(host) ?: return url
        val start = url.indexOf(domain).takeIf { it >= 0 } ?: return url
        val color = if (configuration.registrableDomainColor == 0) 0xFF000000.toInt()
        else ContextCompat.getColor(toolbar.context, configuration.registrableDomainColor)
        return SpannableString(url).apply {
            setSpan(ForegroundColorSpan(color), start, start + domain.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    }
}

/** Keeps the toolbar showing the tab [sessionId] (or the selected tab): its URL, security and loading. */
class ToolbarPresenter(
    private val toolbar: BrowserToolbar,
    private val store: BrowserStore,
    private val sessionId: String?,
    configuration: ToolbarFeature.b
) {
    /** The presenter's scope while started. */
    var b_3: CoroutineScope? = null
    val a = URLRenderer(toolbar, configuration)

    fun start() {
        val scope = MainScope().also { b_3 = it }
        scope.launch {
            store.flow.map { state -> state.tabs.firstOrNull { it.id == (sessionId ?: state.selectedTabId) }?.content }
                .distinctUntilChanged()
                .collect { content ->
                    val url = content?.url.orEmpty()
                    a.post(scope, url, url.startsWith("https://"))
                    toolbar.display.setLoading(content?.loading == true)
                }
        }
    }

    /** [start], under the name the obfuscated callers use. */
    fun a() = start()
}

class ToolbarAutocompleteFeature(private val toolbar: BrowserToolbar, private val engine: Engine?) {
    val b: MutableList<DomainAutocompleteProvider> = mutableListOf()
    val a: MutableList<HistoryStorage> = mutableListOf()
}

/*
 * Stand-in for Mozilla Android Components' concept-engine Engine, EngineSession and EngineView
 * (not served here): the engine makes the views that show web content, and each shown tab gets an
 * engine session that navigates it.
 */
package mozilla.components.concept.engine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import mozilla.components.browser.session.Session
import mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate
import x.a.d.c.p.a as PreferredColorScheme

interface Engine {
    fun createView(context: Context, attrs: AttributeSet? = null): EngineView

    /** [createView], under the name the obfuscated callers use. */
    fun m(context: Context, attrs: AttributeSet?) = createView(context, attrs)

    val settings: Settings

    /** [settings], under the name the obfuscated callers use. */
    fun h(): Settings = settings

    /** The engine's settings. */
    class Settings {
        var preferredColorScheme: PreferredColorScheme = PreferredColorScheme.c.a

        /** Whether the engine's views load no network images. */
        var blockImages = false

        /** The user agent the engine's views send; null for the WebView's own. */
        var userAgentString: String? = null

        /** Sets [preferredColorScheme], under the name the obfuscated callers use. */
        fun v(scheme: PreferredColorScheme) {
            preferredColorScheme = scheme
        }
    }
}

/** Navigates the tab an engine view shows. */
interface EngineSession {
    fun loadUrl(url: String)
    fun reload()
    fun stopLoading()
    fun goBack()
    fun goForward()
    fun exitFullScreenMode()

    /** LoadUrlFlags, under the name the obfuscated callers use: how a load was asked for (4 = from another app). */
    class a_2(val value: Int)
}

/** What was long-pressed in a page: a link, an image or an image that links. */
data class HitResult(val type: Type, val src: String, val uri: String? = null) {
    enum class Type { LINK, IMAGE, IMAGE_LINK }
}

interface EngineView {
    fun asView(): View

    /** [asView], under the name the obfuscated callers use. */
    fun a(): View = asView()

    /** Shows [session]'s page. */
    fun render(session: Session)

    fun setSelectionActionDelegate(delegate: DefaultSelectionActionDelegate)

    /** The height of a toolbar that may scroll away over the page. */
    fun setDynamicToolbarMaxHeight(height: Int)

    /** How far the page is clipped at its bottom. */
    fun setVerticalClipping(clippingHeight: Int)

    /** Sets what is told of a long press on a link or an image. */
    fun setLongPressListener(listener: ((Session, HitResult) -> Unit)?)
}

/*
 * Stand-in for Mozilla Android Components' concept-engine Engine and EngineView (not served here):
 * the engine makes the views that show web content.
 */
package mozilla.components.concept.engine

import android.content.Context
import android.util.AttributeSet
import android.view.View
import mozilla.components.browser.session.Session
import mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate

interface Engine {
    fun createView(context: Context, attrs: AttributeSet? = null): EngineView

    /** [createView], under the name the obfuscated callers use. */
    fun m(context: Context, attrs: AttributeSet?) = createView(context, attrs)
}

interface EngineView {
    fun asView(): View

    /** [asView], under the name the obfuscated callers use. */
    fun a(): View = asView()

    /** Shows [session]'s page. */
    fun render(session: Session)

    fun setSelectionActionDelegate(delegate: DefaultSelectionActionDelegate)
}

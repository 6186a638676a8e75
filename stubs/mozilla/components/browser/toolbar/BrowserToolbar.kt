/*
 * Stand-in for Mozilla Android Components' browser-toolbar BrowserToolbar (not served here): the
 * page's toolbar in display mode (editing happens on the app's own search screen). Short names
 * (getDisplay_2, b) are the ones the app's compiled code calls.
 */
package mozilla.components.browser.toolbar

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import mozilla.components.browser.toolbar.display.DisplayToolbar
import mozilla.components.concept.toolbar.Toolbar

class BrowserToolbar(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /** The display mode's views; not View.getDisplay(), hence the getter's name. */
    @get:JvmName("getDisplayToolbar")
    val display = DisplayToolbar(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /** [display], under the name the obfuscated callers use. */
    fun getDisplay_2(): DisplayToolbar? = display

    /** Whether the toolbar belongs to a private tab: shows the private badge. */
    fun setPrivate(private: Boolean) = display.b(private)

    fun setUrl(url: CharSequence, secure: Boolean) = display.setUrl(url, secure)

    /** Adds a browser action, under the name the obfuscated callers use. */
    fun b(action: Toolbar.Action) = display.addBrowserAction(action)
}

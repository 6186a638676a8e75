/*
 * Stand-in for Mozilla Android Components' browser-toolbar DisplayToolbar (not served here): the
 * toolbar's display mode, with the security indicator, the URL or title, a progress bar while the
 * page loads, a private-browsing badge and the browser actions. Short names (a_4, b, c, d_3, i)
 * are the ones the app's compiled code uses.
 */
package mozilla.components.browser.toolbar.display

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import mozilla.components.concept.toolbar.Toolbar

class DisplayToolbar(context: Context) : LinearLayout(context) {
    /** What the toolbar may show before the URL. */
    enum class Indicators { SECURITY, EMPTY }

    /** [Indicators], under the name the obfuscated callers use. */
    object c {
        val SECURITY = Indicators.SECURITY
        val EMPTY = Indicators.EMPTY
    }

    enum class Gravity { TOP, BOTTOM }

    data class Colors(
        val securityIconSecure: Int,
        val securityIconInsecure: Int,
        val emptyIcon: Int,
        val menu: Int,
        val hint: Int,
        val title: Int,
        val text: Int
    )

    /** The views the callers reach; h is the security indicator. */
    class Views(val h: ImageView, val url: TextView, val progress: ProgressBar)

    private val row = LinearLayout(context).apply { gravity = android.view.Gravity.CENTER_VERTICAL }
    private val privateBadge = TextView(context).apply {
        text = "\u29BF"
        visibility = View.GONE
    }
    private val actions = LinearLayout(context)
    private val browserActions = mutableListOf<Pair<Toolbar.Action, View>>()
    val a_4 = Views(ImageView(context), TextView(context).apply { maxLines = 1; gravity = android.view.Gravity.CENTER_VERTICAL }, ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal).apply {
        isIndeterminate = true
        visibility = View.GONE
    })
    private var url: CharSequence = ""
    private var secure = false

    /** The context, under the name the obfuscated callers use. */
    val i: Context get() = context

    /** The indicators shown; [c] applies a change. */
    var d_3: List<Indicators> = listOf(Indicators.SECURITY)

    var onUrlClicked: () -> Boolean = { true }
    var urlFormatter: ((CharSequence) -> CharSequence)? = null
    var progressGravity = Gravity.BOTTOM
        set(value) {
            field = value
            removeView(a_4.progress)
            addView(a_4.progress, if (value == Gravity.TOP) 0 else childCount, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
    var hint: String = ""
        set(value) {
            field = value
            a_4.url.hint = value
        }
    var colors = Colors(0xFF000000.toInt(), 0xFF000000.toInt(), 0xFF000000.toInt(), 0xFF000000.toInt(), 0xFF808080.toInt(), 0xFF000000.toInt(), 0xFF000000.toInt())
        set(value) {
            field = value
            a_4.url.setTextColor(value.text)
            a_4.url.setHintTextColor(value.hint)
            privateBadge.setTextColor(value.text)
            c()
        }

    init {
        orientation = VERTICAL
        row.addView(a_4.h, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(privateBadge)
        row.addView(a_4.url, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(actions)
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        progressGravity = Gravity.BOTTOM
        a_4.url.setOnClickListener { onUrlClicked() }
        c()
    }

    fun setUrlBackground(background: Drawable?) {
        a_4.url.background = background
    }

    fun setOnUrlLongClickListener(listener: ((View) -> Boolean)?) {
        a_4.url.setOnLongClickListener(listener?.let { l -> View.OnLongClickListener { l(it) } })
    }

    /** Shows [url] (formatted by [urlFormatter]) and whether its connection is secure. */
    fun setUrl(url: CharSequence, secure: Boolean) {
        this.url = url
        this.secure = secure
        a_4.url.text = if (url.isEmpty()) "" else urlFormatter?.invoke(url) ?: url
        c()
    }

    fun setLoading(loading: Boolean) {
        a_4.progress.visibility = if (loading) View.VISIBLE else View.GONE
        browserActions.forEach { (action, view) -> action.bind(view) }
    }

    /** Shows or hides the private-browsing badge. */
    fun b(private: Boolean) {
        privateBadge.visibility = if (private) View.VISIBLE else View.GONE
    }

    /** Applies the indicators to the security icon. */
    fun c() {
        val empty = url.isEmpty()
        val show = if (empty) Indicators.EMPTY in d_3 else Indicators.SECURITY in d_3
        a_4.h.visibility = if (show) View.VISIBLE else View.GONE
        a_4.h.setImageResource(if (empty) android.R.drawable.ic_menu_search else if (secure) android.R.drawable.ic_lock_lock else android.R.drawable.ic_partial_secure)
        a_4.h.imageTintList = ColorStateList.valueOf(
            if (empty) colors.emptyIcon else if (secure) colors.securityIconSecure else colors.securityIconInsecure
        )
    }

    fun addBrowserAction(action: Toolbar.Action) {
        val view = action.createView(actions)
        actions.addView(view)
        browserActions.add(action to view)
        action.bind(view)
    }
}

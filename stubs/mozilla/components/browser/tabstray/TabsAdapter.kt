/*
 * Stand-in for Mozilla Android Components' browser-tabstray TabsAdapter, TabViewHolder and
 * TabsTrayStyling (not served here): a RecyclerView adapter that is a tabs tray, binding each tab
 * to a row the given provider makes, and telling its observers what the rows report. The short
 * names (a..d, i) are the ones the app's compiled code uses.
 */
package mozilla.components.browser.tabstray

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import mozilla.components.concept.base.images.ImageLoader
import mozilla.components.concept.tabstray.Tab
import mozilla.components.concept.tabstray.Tabs
import mozilla.components.concept.tabstray.TabsTray
import mozilla.components.support.base.observer.Observable
import mozilla.components.support.base.observer.ObserverRegistry

/** Colours of the rows: plain background [a], selected background [b], text [c]. */
data class TabsTrayStyling(
    val a: Int = Color.WHITE,
    val b: Int = Color.parseColor("#FF45A1FF"),
    val c: Int = Color.parseColor("#FF222222")
)

abstract class TabViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /** bind: shows [tab], selected or not, and reports taps to [observable]. */
    abstract fun a(tab: Tab, isSelected: Boolean, styling: TabsTrayStyling, observable: Observable<TabsTray.a>)

    /** The tab the row shows. */
    abstract fun b(): Tab?

    /** updateSelectedTabIndicator: restyles the row as selected or not. */
    open fun c(showAsSelected: Boolean) = Unit
}

open class TabsAdapter(
    thumbnailLoader: ImageLoader? = null,
    private val viewHolderProvider: (ViewGroup) -> TabViewHolder
) : RecyclerView.Adapter<TabViewHolder>(), TabsTray, Observable<TabsTray.a> by ObserverRegistry() {
    private var tabs: Tabs? = null

    /** The rows' colours. */
    protected var d = TabsTrayStyling()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = viewHolderProvider(parent)

    override fun getItemCount() = tabs?.list?.size ?: 0

    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        val current = tabs ?: return
        holder.a(current.list[position], position == current.selectedIndex, d, this)
    }

    override fun i(tabs: Tabs) {
        this.tabs = tabs
        c { c() }
    }

    override fun onInserted(position: Int, count: Int) = notifyItemRangeInserted(position, count)

    override fun onRemoved(position: Int, count: Int) = notifyItemRangeRemoved(position, count)

    override fun onMoved(fromPosition: Int, toPosition: Int) = notifyItemMoved(fromPosition, toPosition)

    override fun onChanged(position: Int, count: Int, payload: Any?) = notifyItemRangeChanged(position, count, payload)

    companion object {
        /** Payloads of a row change that only restyles it: highlight, and don't highlight. */
        const val a = "highlight_selected_item"
        const val b = "dont_highlight_selected_item"
    }
}

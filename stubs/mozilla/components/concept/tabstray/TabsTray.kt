/*
 * Stand-in for Mozilla Android Components' concept-tabstray (not served here): a tab as a tabs tray
 * shows it, the list it shows with the selected one, and the tray, which is told of new lists and
 * changed rows and tells its observers what the user did. The short names (a..e) are the ones the
 * app's compiled code uses.
 */
package mozilla.components.concept.tabstray

import android.graphics.Bitmap
import androidx.recyclerview.widget.ListUpdateCallback
import mozilla.components.support.base.observer.Observable

data class Tab(
    val id: String,
    val url: String,
    val title: String = "",
    val icon: Bitmap? = null,
    val thumbnail: Bitmap? = null
) {
    /** [id], [url], [title], [icon] and [thumbnail], under the names the obfuscated callers use. */
    val a: String get() = id
    val b: String get() = url
    val c: String get() = title
    val d: Bitmap? get() = icon
    val e: Bitmap? get() = thumbnail
}

/** The tabs a tray shows; [selectedIndex] is -1 when the selected tab is not among them. */
data class Tabs(val list: List<Tab>, val selectedIndex: Int) {
    /** [list] and [selectedIndex], under the names the obfuscated callers use. */
    val a: List<Tab> get() = list
    val b: Int get() = selectedIndex
}

interface TabsTray : ListUpdateCallback, Observable<TabsTray.a> {
    /** updateTabs: the list to show from now on; the rows are told of it through [ListUpdateCallback]. */
    fun i(tabs: Tabs)

    /** TabsTray.Observer, under the name the obfuscated callers use. */
    interface a {
        /** A tab was tapped. */
        fun a(tab: Tab)

        /** A tab's close button was tapped. */
        fun b(tab: Tab)

        /** The tray got a new list. */
        fun c()
    }
}

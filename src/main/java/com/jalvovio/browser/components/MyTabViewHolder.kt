/*
 * Binds one tab to a tabs-tray row: title, URL text, thumbnail, favicon and click handlers, then
 * styles the row as selected or not. The bind method stores the tab and styling so the tab getter
 * and later selection updates can reuse them. Selection styling does nothing until a bind has
 * supplied styling. A per-tab flag in the "exit" preferences, keyed by tab.a followed by "tohome",
 * forces the home title and the shared placeholder thumbnail.
 */
package com.jalvovio.browser.components

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import app.browser.common.AppGlobals
import app.browser.common.ui.RoundedOutlineProvider
import com.jalvovio.browser.R
import mozilla.components.browser.tabstray.TabViewHolder
import mozilla.components.browser.tabstray.thumbnail.TabThumbnailView
import mozilla.components.feature.session.z
import mozilla.components.browser.tabstray.TabsTrayStyling
import mozilla.components.concept.tabstray.Tab
import mozilla.components.concept.tabstray.TabsTray
import mozilla.components.concept.base.images.ImageLoadRequest
import mozilla.components.concept.base.images.ImageLoader
import mozilla.components.support.base.observer.Observable
import mozilla.components.support.utils.URLStringUtils

class MyTabViewHolder(view: View,private val thumbnailLoader: ImageLoader?) : TabViewHolder(view){

    companion object{
        /**
         * Shared by every holder; if it is still null, home-like tabs get an empty thumbnail.
         */
        var placeholderBitmap: Bitmap? = null
    }

    private var currentTab: Tab? = null
    private var currentStyling : TabsTrayStyling? = null
    /**
     * faviconView and urlView are nullable lookups, so a layout without those views still binds.
     */
    private var faviconView: ImageView? = view.findViewById(R.id.mozac_browser_tabstray_icon)
    private var titleView: TextView = view.findViewById(R.id.mozac_browser_tabstray_title)
    private var closeButton: AppCompatImageButton = view.findViewById(R.id.mozac_browser_tabstray_close)
    private var thumbnailView: TabThumbnailView = view.findViewById(R.id.mozac_browser_tabstray_thumbnail)
    private var urlView: TextView? = view.findViewById(R.id.mozac_browser_tabstray_url)


    override fun a(tab: Tab, isSelected: Boolean, styling: TabsTrayStyling, observable: Observable<TabsTray.a>) {
        currentTab = tab
        currentStyling = styling

        // Prefers tab.c when it is non-empty and otherwise uses tab.b; for example, c = "" and b =
        // "x" gives "x".
        val editedTitle = when {
            tab.c.isNotEmpty() -> tab.c
            else -> tab.b
        }
        // Tabs flagged as sent back to home show the home title and the placeholder thumbnail
        val isTohome = itemView.context.getSharedPreferences("exit", Context.MODE_PRIVATE).getBoolean("${tab.a}tohome",false)
        val updateTitle = when {
            // The same three conditions choose the placeholder thumbnail below, so a change here
            // has to be mirrored there.
            tab.b == "about:blank" || tab.b == "" || isTohome -> "首页"
            else -> editedTitle
        }
        titleView.text = updateTitle
        urlView?.text = URLStringUtils.d(tab.b)


        // Each listener captures the tab of this bind and is replaced on every bind, so a recycled
        // row never reports an earlier tab.
        itemView.setOnClickListener {
            observable.c { a(tab) }
        }

        closeButton.setOnClickListener {
            observable.c { b(tab) }
        }
        // Runs after currentStyling is set above, because c does nothing while styling is null.
        c(isSelected)
        if (tab.b == "about:blank" || tab.b == "" || isTohome){
            thumbnailView.setImageBitmap(placeholderBitmap)
        }else {
            when {
                // With no loader and a null tab.e, neither branch runs and the thumbnail is not
                // set in this bind.
                thumbnailLoader != null && tab.e == null -> {
                    val thumbnailSize = 100.z(thumbnailView.context.resources.displayMetrics)
                    // The request is keyed by tab.a, and its size comes from 100.z with the
                    // current display metrics.
                    thumbnailLoader.loadIntoView(thumbnailView, ImageLoadRequest(tab.a,thumbnailSize))
                }
                tab.e != null -> thumbnailView.setImageBitmap(tab.e)
            }
        }
        // Outline and clipping are reapplied on every bind, which rounds the thumbnail's corners
        // with radius 10.
        thumbnailView.outlineProvider = RoundedOutlineProvider(radius = 10f)
        thumbnailView.clipToOutline = true


        faviconView?.setImageBitmap(tab.d)

    }

    /**
     * Returns the tab from the last bind, or null before the first bind.
     */
    override fun b(): Tab? {
        return currentTab
    }

    override fun c(showAsSelected: Boolean) {
        if (showAsSelected) {
            currentStyling?.let {
                titleView.setTextColor(it.c)
                // setBackgroundResource below replaces this color background with a drawable
                // picked by dark_theme (default false). Selected rows use the small drawables and
                // unselected rows the big ones.
                itemView.setBackgroundColor(it.b)
                val _sp = AppGlobals.preferences.sharedPreferences()
                val darkTheme = _sp.getBoolean("dark_theme",false)

                if (darkTheme){
                    itemView.setBackgroundResource(R.drawable.tab_bg_item_small_dark)
                }else{
                    itemView.setBackgroundResource(R.drawable.tab_bg_item_small)
                }
                // The close icon is tinted with styling c in both branches.
                closeButton.setImageTintList(ColorStateList.valueOf(it.c))
            }
        } else {
            currentStyling?.let {
                titleView.setTextColor(it.c)
                itemView.setBackgroundColor(it.a)
                val _sp = AppGlobals.preferences.sharedPreferences()
                val darkTheme = _sp.getBoolean("dark_theme",false)
                if (darkTheme){
                    itemView.setBackgroundResource(R.drawable.tab_bg_item_big_dark)
                }else{
                    itemView.setBackgroundResource(R.drawable.tab_bg_item_big)
                }
                closeButton.setImageTintList(ColorStateList.valueOf(it.c))
            }
        }
    }

}

/*
 * Feeds a tabs tray from the latest Tabs snapshot and binds each row through the holder's a method
 * with a computed selected flag. When it.b is -1, a row counts as selected if its tab id matches a
 * home id from BrowserComponents. isPrivateMode chooses between the private and the normal home
 * id. Partial binds report it.b to the position listener and restyle only the row at that
 * position.
 */
package com.jalvovio.browser.components

import android.view.ViewGroup
import lib.browser.app.BrowserComponents
import mozilla.components.browser.tabstray.TabViewHolder
import mozilla.components.browser.tabstray.TabsAdapter
import mozilla.components.concept.base.images.ImageLoader
import mozilla.components.concept.tabstray.Tabs

class MyTabsAdapter(
        thumbnailLoader: ImageLoader?,
        viewHolderProvider: (ViewGroup) -> TabViewHolder,
        private val components:BrowserComponents
        ) : TabsAdapter(thumbnailLoader, viewHolderProvider){

    private var tabs: Tabs? = null
    /**
     * Null until isPrivate is set, and null is read as false both by the getter and by the home-id
     * choice.
     */
    private var isPrivateMode:Boolean? = null
    private var selectionListener: OnPositionSelectedListener? = null

    /** Whether the tray shows private tabs, as the tabs tray sets it. */
    var isPrivate: Boolean
        get() = isPrivateMode == true
        set(value) { isPrivateMode = value }

    fun setPositionListener(listener: OnPositionSelectedListener) {
        selectionListener = listener
    }


    override fun onBindViewHolder(holder: TabViewHolder, position: Int) {
        tabs?.let {
            val tab = it.a[position]
            // For example, it.b = 2 marks only position 2, while it.b = -1 in private mode marks
            // the tab whose a equals privateHomeId.
            val isSelected = when(it.b){
                -1 ->{
                    when(isPrivateMode){
                        true -> components.privateHomeId == tab.a
                        else -> components.homeId() == tab.a
                    }
                }
                else -> position == it.b
            }
            holder.a(it.a[position], isSelected, d, this)
        }
    }

    override fun onBindViewHolder(holder: TabViewHolder, position: Int, payloads: MutableList<Any>) {
        tabs?.let {
            // Returns early on an empty list, so the listener is not called then.
            if (it.a.isEmpty()) {
                return
            }
            // Runs on every partial bind, once per bound row, so the listener can receive the same
            // position many times.
            selectionListener?.onPositionSelected(it.b)
            when {
                payloads.isEmpty() -> onBindViewHolder(holder, position)
                // Payload a restyles the row as selected and payload b as unselected, but only for
                // the row at it.b; other rows are left unchanged.
                payloads.contains(a) -> {
                    if (position == it.b) {
                        holder.c(true)
                    }
                }
                payloads.contains(b) -> {
                    if (position == it.b) {
                        holder.c(false)
                    }
                }
            }
        }
    }


    override fun getItemCount(): Int {
        // Reports 0 until i has stored a snapshot.
        return tabs?.a?.size ?: 0
    }

    override fun i(tabs: Tabs) {
        this.tabs = tabs
        c { c() }
    }

    interface OnPositionSelectedListener {
        fun onPositionSelected(position: Int)
    }
}

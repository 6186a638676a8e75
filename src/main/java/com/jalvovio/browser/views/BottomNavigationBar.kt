/*
 * Bottom bar for the home screen, with two tabs and a search area inflated into this
 * RelativeLayout. Tab clicks and search touches go to listener objects built with a tab index and
 * this bar. The callbacks passed to the setters are only stored here in public fields, and
 * setSelect marks at most one of the two tabs as selected.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.browser.common.widget.BottomBarTouchListener
import com.jalvovio.browser.R
import unnamed.TabClickListener

class BottomNavigationBar(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {
    var itemClickListener: OnItemClickListener? = null
    var searchTouchListener: View.OnTouchListener? = null
    lateinit var newTab: TextView
    lateinit var videoTab: TextView
    lateinit var searchButton: RelativeLayout

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation, this)
        newTab = root.findViewById(R.id.new_tab)
        videoTab = root.findViewById(R.id.video_tab)
        // Indices 0 and 1 here are the same values that setSelect accepts.
        newTab.setOnClickListener(TabClickListener(0, this))
        videoTab.setOnClickListener(TabClickListener(1, this))
        searchButton = root.findViewById(R.id.search_button)
        searchButton.setOnTouchListener(BottomBarTouchListener(this))
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    fun setSearchOnTouchListener(listener: View.OnTouchListener) {
        this.searchTouchListener = listener
    }

    /**
     * Any index other than 0 or 1 leaves both tabs' selected state unchanged.
     */
    fun setSelect(index: Int) {
        when (index) {
            0 -> {
                newTab.isSelected = true
                videoTab.isSelected = false
            }

            1 -> {
                newTab.isSelected = false
                videoTab.isSelected = true
            }
        }
    }

    interface OnItemClickListener {
        fun onItemSelected(index: Int)
    }
}

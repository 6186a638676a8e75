/*
 * Bottom toolbar with back, forward, share and home buttons and a search area, inflated into this
 * RelativeLayout. Each button gets a click listener built with a fixed index and this bar, and the
 * search area gets a touch listener built with this bar. The setters only store the callback
 * objects in public fields, and setCanGoForward turns the forward button on or off.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import app.browser.common.widget.WebBarTouchListener
import com.jalvovio.browser.R
import unnamed.ToolbarClickListener

class BottomNavigationBarWeb(context: Context, attrs: AttributeSet?) :
    RelativeLayout(context, attrs, 0) {
    var itemClickListener: OnWebNavigationListener? = null
    var searchTouchListener: View.OnTouchListener? = null
    lateinit var backButton: TextView
    lateinit var forwardButton: TextView
    lateinit var searchButton: RelativeLayout
    lateinit var shareButton: TextView
    lateinit var homeButton: TextView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_bottom_navigation_web, this)
        backButton = root.findViewById(R.id.back_button)
        forwardButton = root.findViewById(R.id.forward_button)
        searchButton = root.findViewById(R.id.search_button)
        shareButton = root.findViewById(R.id.share_button)
        homeButton = root.findViewById(R.id.home_button)
        // Indices 0 to 3 follow the order back, forward, share, home, which is also the order of
        // the methods declared in OnWebNavigationListener.
        backButton.setOnClickListener(ToolbarClickListener(0, this))
        forwardButton.setOnClickListener(ToolbarClickListener(1, this))
        shareButton.setOnClickListener(ToolbarClickListener(2, this))
        homeButton.setOnClickListener(ToolbarClickListener(3, this))
        searchButton.setOnTouchListener(WebBarTouchListener(this))
    }

    /**
     * A disabled button delivers no click, so forward taps are not reported while this is false.
     */
    fun setCanGoForward(canGoForward: Boolean) {
        forwardButton.isEnabled = canGoForward
    }

    fun setOnItemClickListener(listener: OnWebNavigationListener) {
        this.itemClickListener = listener
    }

    fun setSearchOnTouchListener(listener: View.OnTouchListener) {
        this.searchTouchListener = listener
    }

    interface OnWebNavigationListener {
        fun onBack()
        fun onForward()
        fun onShare()
        fun onHome()
    }
}

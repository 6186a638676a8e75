/*
 * Inflates a search bar made of a title view and a search button, and both forward the stored text
 * to one SearchListener. setText changes the stored keyword and the shown title together, so every
 * click reports the text from the latest setText call.
 */
package com.oblevel.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvovio.browser.R

class SearchBarView : LinearLayout {
    @JvmField
    var titleView: TextView
    @JvmField
    var searchButton: TextView
    @JvmField
    var listener: SearchListener? = null
    /**
     * Starts as an empty string, so clicks made before any setText call report that.
     */
    @JvmField
    var text = ""

    /**
     * This overloads View.setOnClickListener rather than overriding it, because the parameter type
     * differs. Each call replaces the earlier listener.
     */
    fun setOnClickListener(listener: SearchListener) {
        this.listener = listener
    }

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        // Inflating with this as the root attaches the layout's views to this LinearLayout, which
        // lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_search_bar_view, this)
        titleView = findViewById(R.id.search_title)
        searchButton = findViewById(R.id.search_button)
        // The listener is checked at click time, so one set after construction still gets clicks.
        // With no listener set, the click is ignored.
        titleView.setOnClickListener { v: View? ->
            if (null != listener) {
                listener!!.onTitleClick(text)
            }
        }
        searchButton.setOnClickListener { v: View? ->
            if (null != listener) {
                listener!!.onSearchClick(text)
            }
        }
    }

    /**
     * Assigning the public text field directly would skip the title view, so this method keeps the
     * two in sync.
     */
    fun setText(text: String) {
        this.text = text
        titleView.text = text
    }

    interface SearchListener {
        fun onTitleClick(keyword: String)
        fun onSearchClick(keyword: String)
    }
}

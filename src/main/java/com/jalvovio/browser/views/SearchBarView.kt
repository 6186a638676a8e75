/*
 * A search bar with a title and a search button that reports taps to a single SearchListener.
 * Tapping the title sends currentText to onQueryChange, and tapping the button sends it to
 * onQuerySubmit. Neither reads the text view itself, so setText is the only way to change what
 * gets reported.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.jalvovio.browser.R

class SearchBarView : LinearLayout {
    interface SearchListener {
        fun onQuerySubmit(msg: String)
        fun onQueryChange(msg: String)
    }
    /**
     * Starts empty. It is changed only by setText, which also updates the title, so the two stay
     * equal.
     */
    public var currentText: String = ""
        private set

    constructor(context: Context, attrs: AttributeSet)
        : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.search_bar_view, this, true)

        titleView = findViewById(R.id.search_title)
        searchButton = findViewById(R.id.search_button)

        titleView.setOnClickListener { searchListener?.onQueryChange(currentText) }
        searchButton.setOnClickListener { searchListener?.onQuerySubmit(currentText) }
    }

    public fun setOnClickListener(listener: SearchListener) {
        this.searchListener = listener
    }

    public fun setText(text: String) {
        currentText = text
        titleView.setText(text)
    }

    private lateinit var titleView: TextView
    private lateinit var searchButton: TextView
    private var searchListener: SearchListener?=null
}

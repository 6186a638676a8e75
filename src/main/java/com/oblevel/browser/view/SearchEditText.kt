/*
 * A read-only search bar that shows a hint. A tap on its outer container notifies one
 * SearchClickListener, and nothing is reported until setSearchCanListener is called. getHintText
 * returns an empty string when no hint is set, so callers never get null.
 */
package com.oblevel.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalvovio.browser.R

/**
 * 按钮点击 事件回调
 **/
class SearchEditText @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayoutCompat(context, attrs, defStyle), View.OnClickListener {

    interface SearchClickListener {
        fun onSearchClick()
    }

    private val textView: TextView

    private var searchListener: SearchClickListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.ui_search_text, this)
        this.textView = root.findViewById(R.id.search_edit)
        val searchImage: ImageView = root.findViewById(R.id.search_left)

        // The listener sits on the outer container, so a tap anywhere on the bar, not only on the
        // text, calls onSearchClick.
        findViewById<LinearLayout>(R.id.search_edit_outer).setOnClickListener(this)
    }

    fun getHintText(): String {
        return textView.hint?.toString() ?: ""
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_edit_outer -> {
                searchListener?.onSearchClick()
            }

        }
    }

    fun setSearchCanListener(listener: SearchClickListener) {
        this.searchListener = listener
    }

    fun setHintText(hint: String) {
        textView.hint = hint
    }
}

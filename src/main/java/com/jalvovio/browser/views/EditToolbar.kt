/*
 * Editable search bar made of a text field, a search button and a close button; the field's key
 * listener and text watcher are both built with this toolbar. The search button sends the typed
 * text, or the hint when the text is blank, to the stored OnSearchListener. Close clears the
 * field. The close button starts hidden, and nothing in this class shows it.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import app.browser.common.widget.SearchKeyListener
import app.browser.common.widget.SearchTextWatcher
import com.jalvovio.browser.R
import l.b.f.j0

class EditToolbar(context: Context, attrs: AttributeSet?) : j0(context, attrs, 0),
    View.OnClickListener {
    lateinit var closeButton: ImageView
    lateinit var editText: EditText
    var searchListener: OnSearchListener? = null
    lateinit var searchButton: TextView

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_edit_toolbar, this)
        closeButton = root.findViewById(R.id.search_close)
        closeButton.visibility = GONE
        closeButton.setOnClickListener(this)
        editText = root.findViewById(R.id.search_edit)
        editText.setOnKeyListener(SearchKeyListener(this))
        editText.addTextChangedListener(SearchTextWatcher(this))
        val v = root.findViewById<ImageView>(R.id.search_left)
        searchButton = root.findViewById(R.id.search_btn)
        searchButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_btn -> {
                // 输入框为空时捕捉默认提示词，否则捕捉输入的内容
                if (editText.text.isBlank()) {
                    // Blank includes whitespace-only input. The hint may be null, so onSearch can
                    // receive null.
                    searchListener?.onSearch(editText.hint?.toString())
                } else {
                    searchListener?.onSearch(editText.text.toString())
                }
            }

            R.id.search_close -> editText.text.clear()
        }
    }

    fun setText(text: String) {
        editText.setText(text)
        editText.isSelected = true
    }

    fun setSearchCanListener(listener: OnSearchListener) {
        this.searchListener = listener
    }

    fun setHintText(hint: String) {
        editText.hint = hint
    }

    interface OnSearchListener {
        fun onSearch(text: String?)
        /**
         * This method is not called from this class; the text watcher set in init is constructed
         * with this toolbar.
         */
        fun afterTextChanged(s: Editable)
    }
}

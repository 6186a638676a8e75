/*
 * An editable search bar that reports a query to one SearchListener, from the Enter key or the
 * search button, and passes every text change on to it. Typing shows a clear icon. Tapping that
 * icon empties the field, and the text watcher then hides the icon again. Until
 * setSearchCanListener is called, searches and text changes reach no one.
 */
package com.oblevel.browser.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.jalvovio.browser.R

class EditToolbar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : LinearLayoutCompat(context, attrs, defStyle), View.OnClickListener {

    interface SearchListener {
        /**
         * @param text 可能为hint
         */
        fun onSearch(text: String?)
        fun afterTextChanged(s: Editable)
    }

    /**
     * Starts hidden because the field starts empty; onTextChanged shows it once any character is
     * present.
     */
    private val closeView: ImageView

    private val editText: EditText
    private val searchButton: TextView
    private var searchListener: SearchListener? = null

    init {
        val root = LayoutInflater.from(context).inflate(R.layout.ui_edit_toolbar, this)
        this.closeView = root.findViewById(R.id.search_close)
        closeView.visibility = View.GONE
        closeView.setOnClickListener(this)
        this.editText = root.findViewById(R.id.search_edit)
        // A search starts only on Enter key-down, so one press does not fire for both down and up.
        // Every branch returns false, so the key event is not consumed.
        editText.setOnKeyListener { v, keyCode, event ->
            when (keyCode) {
                KeyEvent.KEYCODE_ENTER -> if (event.action == KeyEvent.ACTION_DOWN) {
                    if (editText.text.isNotEmpty()) {
                        searchListener?.onSearch(editText.text.toString())
                    } else if (editText.text.isNotBlank()) {
                        searchListener?.onSearch(editText.hint.toString())
                    } else {
                        // do nothing
                        return@setOnKeyListener false
                    }
                    return@setOnKeyListener false
                }
            }
            return@setOnKeyListener false
        }


        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                if (s.toString().isEmpty()) {
                    editText.hint = editText.hint
                }
                searchListener?.afterTextChanged(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                closeView.visibility = if (s.isNotEmpty()) View.VISIBLE else View.GONE
            }
        })
        val searchImage: ImageView = root.findViewById(R.id.search_left)
        searchButton = root.findViewById(R.id.search_btn)
        searchButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            // When the text is blank, the hint is searched instead, so input such as "  " searches
            // the hint; a missing hint passes null to onSearch.
            R.id.search_btn -> if (editText.text.isNotBlank()) {
                searchListener?.onSearch(editText.text.toString())
            } else {
                searchListener?.onSearch(editText.hint?.toString())
            }
            // Clearing goes through the text watcher, which hides the close icon and hands the
            // empty text to afterTextChanged.
            R.id.search_close -> editText.text.clear()
        }
    }

    fun setSearchCanListener(listener: SearchListener) {
        this.searchListener = listener
    }

    fun setHintText(hint: String) {
        editText.hint = hint
    }

    /**
     * This runs through the text watcher like typed input, so afterTextChanged fires and the close
     * icon appears for non-empty text.
     */
    fun setText(text: String) {
        editText.setText(text)
        editText.isSelected = true
    }
}

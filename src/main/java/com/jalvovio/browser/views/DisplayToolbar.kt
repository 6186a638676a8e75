/*
 * Read-only address bar that shows the page title, or a shortened URL when the title is blank.
 * Taps on the text, close and search buttons are reported through stored lambdas. setTitle and
 * setUrl each turn about:blank into an empty string and then rebuild the displayed text, so they
 * can be called in either order. The close button stays hidden until setCloseVisible(true).
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.browser.common.util.UrlUtils
import com.jalvovio.browser.R
import androidx.appcompat.widget.LinearLayoutCompat

class DisplayToolbar(context: Context, attrs: AttributeSet?) :
    LinearLayoutCompat(context, attrs, 0), View.OnClickListener {

    /**
     * The stored URL is also the value that a text tap passes to textClickListener.
     */
    private var url: String? = null
    private var title: String? = null
    lateinit var displayText: TextView
    var textClickListener: ((String?) -> Unit)? = null
    lateinit var closeButton: ImageView
    var closeListener: (() -> Unit)? = null
    lateinit var searchButton: TextView
    var searchClickListener: (() -> Unit)? = null

    init {
        val root = LayoutInflater.from(context)
            .inflate(R.layout.layout_display_toolbar, this)
        closeButton = root.findViewById(R.id.search_close)
        closeButton.visibility = GONE
        closeButton.setOnClickListener(this)
        displayText = root.findViewById(R.id.display_text)
        displayText.setOnClickListener(this)
        val v = root.findViewById<ImageView>(R.id.search_left)
        searchButton = root.findViewById(R.id.search_btn)
        searchButton.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.search_btn -> searchClickListener?.invoke()
            R.id.display_text -> this.textClickListener?.invoke(url)
            // Close calls the close listener; without one it passes null rather than the URL, so the
            // text listener can tell a close apart from a text tap.
            R.id.search_close -> closeListener?.invoke() ?: this.textClickListener?.invoke(null)
        }
    }

    fun updateDisplayText() {
        // A non-blank title always wins. With a blank title and a null URL, the text becomes the
        // title itself, or empty if it is null.
        var display: CharSequence? = title
        // 没有标题时显示去掉协议头和末尾斜杠的网址
        if (title.isNullOrBlank() && url != null) {
            display = if (url?.toString()?.startsWith("https://") == true) {
                UrlUtils.formatUrl(url.toString().replace("https://", ""))
            } else if (url?.toString()?.startsWith("http://") == true) {
                UrlUtils.formatUrl(url.toString().replace("http://", ""))
            } else {
                url
            }
            display = display?.toString()?.trimEnd('/')
        }
        displayText.text = display?.toString() ?: ""
    }

    fun setCloseVisible(isVisible: Boolean) {
        closeButton.visibility = if (isVisible) VISIBLE else GONE
    }

    /**
     * Stores the text-tap callback only. This overload takes a lambda and leaves the view's own
     * View.OnClickListener untouched.
     */
    fun setOnClickListener(listener: ((String?) -> Unit)) {
        this.textClickListener = listener
    }

    fun setOnCloseListener(listener: () -> Unit) {
        this.closeListener = listener
    }

    fun setOnSearchClickListener(listener: () -> Unit) {
        this.searchClickListener = listener
    }

    fun setTitle(title: String?) {
        this.title = if (title == "about:blank") {
            ""
        } else {
            title
        }
        updateDisplayText()
    }

    fun setUrl(url: String?) {
        this.url = if (url == "about:blank") {
            ""
        } else {
            url
        }
        updateDisplayText()
    }
}

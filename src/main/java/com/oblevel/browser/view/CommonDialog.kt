package com.oblevel.browser.view

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.jalvovio.browser.R
import core.browser.main.dialog.ConfirmListener

/** A dialog with a title, a message and two buttons; the callback is told which button was pressed. */
class CommonDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    private val title: TextView
    private val content: TextView
    private val negative: TextView
    private val positive: TextView
    private var callback: ConfirmListener? = null

    init {
        setContentView(R.layout.dialog_common)
        title = findViewById(R.id.dialog_title)
        content = findViewById(R.id.dialog_content)
        negative = findViewById(R.id.dialog_negative)
        positive = findViewById(R.id.dialog_positive)
        negative.setOnClickListener { callback?.onClick(this, false, "") }
        positive.setOnClickListener { callback?.onClick(this, true, "") }
    }

    fun setTitleWithBold(text: String) {
        title.text = text
        title.setTypeface(title.typeface, Typeface.BOLD)
        title.visibility = View.VISIBLE
    }

    /** The message; links in it can be clicked. */
    fun setText(text: CharSequence) {
        content.text = text
        content.movementMethod = LinkMovementMethod.getInstance()
        content.visibility = View.VISIBLE
    }

    fun setNegativeButton(text: String) {
        negative.text = text
    }

    fun setPositiveButton(text: String) {
        positive.text = text
    }

    fun setCallback(listener: ConfirmListener) {
        callback = listener
    }

    /** [setText] and [setCallback], under the names the suggestion providers call. */
    fun setMessage(text: String) = setText(text)

    fun setClickListener(listener: ConfirmListener) = setCallback(listener)

    fun setTitleText(text: String) {
        title.text = text
        title.visibility = View.VISIBLE
    }

    /** The message, as plain text. */
    var contentText: String
        get() = content.text.toString()
        set(value) {
            content.text = value
            content.visibility = View.VISIBLE
        }

    fun setOnButtonClickListener(listener: ConfirmListener) = setCallback(listener)

    fun setTextGravity(gravity: Int) {
        content.gravity = gravity
    }
}

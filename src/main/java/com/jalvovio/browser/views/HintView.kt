/*
 * Shows a full-area hint panel, inflated from hint_view, with a network-error icon, a message and
 * a retry button, and passes button taps to a listener the caller supplies. The init block wires
 * the button once and reads buttonClickListener only when a tap happens. So show() can replace the
 * listener at any time without wiring the button again.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvovio.browser.R

class HintView(context: Context, attrs: AttributeSet) :
    ConstraintLayout(context, attrs) {
    lateinit var imageView: ImageView
    lateinit var hintView: TextView
    lateinit var buttonView: TextView
    init {
        LayoutInflater.from(context).inflate(R.layout.hint_view, this, true)
        imageView = findViewById(R.id.image)
        hintView = findViewById(R.id.hint)
        buttonView = findViewById(R.id.button)
        buttonView.setOnClickListener { buttonClickListener?.onClick(it) }
    }

    /**
     * backgroundColor is a color resource id, not a packed ARGB value, because it goes through
     * resources.getColor. When it is null, the current background is kept. Each call makes the
     * view visible, so callers hide it themselves.
     */
    public fun show(backgroundColor: Int?, onClickListener : OnClickListener) {
        val image_res = R.drawable.net_error_icon
        val hint = R.string.network_connect_error
        val button_text: Int? = R.string.retry
        buttonClickListener = onClickListener

        imageView.setImageResource(image_res)
        hintView.setText(context.resources.getText(hint))
        if (button_text != null) {
            buttonView.visibility = View.VISIBLE
            buttonView.setText(context.resources.getText(button_text))
        } else {
            buttonView.visibility = View.GONE
        }

        visibility = View.VISIBLE
        if (backgroundColor != null) {
            background = ColorDrawable(context.resources.getColor(backgroundColor))
        }
    }

    var buttonClickListener : OnClickListener ?=null

}

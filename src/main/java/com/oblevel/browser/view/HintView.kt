/*
 * Shows a status panel made of an image, a message and an optional action button. One call to
 * changeErrorView fills all three and makes the panel visible. The button forwards each click to
 * whichever listener the latest call supplied.
 */
package com.oblevel.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvovio.browser.R

class HintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val imageView: ImageView

    private val hintTextView: TextView

    private val buttonView: TextView

    private var buttonClickListener: OnClickListener? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.hint_view_layout, this)
        imageView = findViewById(R.id.image)
        hintTextView = findViewById(R.id.hint)
        buttonView = findViewById(R.id.button)
        // The listener field is read at click time, so a later changeErrorView swaps the handler
        // without registering again; a null listener makes the click do nothing.
        buttonView.setOnClickListener {
            buttonClickListener?.onClick(it)
        }
    }

    fun changeErrorView(@StringRes hintText: Int, @DrawableRes hintImage: Int, @StringRes buttonText: Int?, onClickListener: OnClickListener?) {
        this.buttonClickListener = onClickListener
        imageView.setImageResource(hintImage)
        hintTextView.text = resources.getText(hintText)
        // A null buttonText hides the button completely, for a message that offers no action.
        if (buttonText != null) {
            buttonView.visibility = View.VISIBLE
            buttonView.text = resources.getText(buttonText)
        } else {
            buttonView.visibility = View.GONE
        }
        this.visibility = View.VISIBLE
    }
}

/*
 * Draws the tab count inside a box icon. Setting count updates the text and padding, and shrinks
 * the font once per instance. setPrivate re-centers the text and resets the box image. Until a
 * count is set, the text reads ":)".
 */
package com.oblevel.browser.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.jalvovio.browser.R
import java.text.NumberFormat

class TabCounter @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Starts at 0, so the first accepted count applies the 0.7 ratio; after that it equals
     * PRIVATE_TEXT_RATIO and the shrink never repeats.
     */
    internal var currentTextRatio: Float = 0f
    private val rootLayout: ConstraintLayout
    private val counterBox: ImageView
    private val counterText: TextView
    /** 记录当前显示的数字 */
    var count = -1
        set(count) {
            // count starts at -1, so assigning the current value changes nothing, including -1
            // before any other count.
            if (this.count == count) {
                return
            }
            if (PRIVATE_TEXT_RATIO != currentTextRatio) {
                currentTextRatio = PRIVATE_TEXT_RATIO
                // The text is scaled at the next layout pass, and the listener then removes
                // itself; for example, 20px text becomes 14px once.
                counterText.viewTreeObserver.addOnGlobalLayoutListener((object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        counterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, counterText.textSize * currentTextRatio)
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            @Suppress("DEPRECATION")
                            counterText.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        } else {
                            counterText.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        }
                    }
                }))

            }

            // Only a count of 1 gets 2px of right padding. Any count also drops the 1dp bottom
            // padding set in init.
            if (count == 1) {
                counterText.setPadding(0, 0, 2, 0)
            } else {
                counterText.setPadding(0, 0, 0, 0)
            }
            // Values above 99 show "∞"; all others use the locale's number format, so 42 shows as
            // "42".
            counterText.text = if (count > 99) "∞" else NumberFormat.getInstance().format(count.toLong())
            field = count
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_tabcounter_layout, this)
        rootLayout = findViewById(R.id.counter_root)
        counterBox = findViewById(R.id.counter_box)
        counterText = findViewById(R.id.counter_text)

        counterText.text = ":)"

        counterText.setPadding(0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, context.resources.displayMetrics).toInt())
    }

    /**
     * Clears the text's constraints, centers it in rootLayout at wrap-content size, then sets the
     * box drawable.
     */
    fun setPrivate(isPrivateMode: Boolean) {
        val set = ConstraintSet()
        set.clone(rootLayout)
        set.clear(counterText.id)
        set.centerHorizontally(counterText.id, ConstraintSet.PARENT_ID)
        set.centerVertically(counterText.id, ConstraintSet.PARENT_ID)
        set.constrainHeight(counterText.id, ConstraintSet.WRAP_CONTENT)
        set.constrainWidth(counterText.id, ConstraintSet.WRAP_CONTENT)
        set.applyTo(rootLayout)

        counterBox.setImageResource(R.drawable.ic_tab_counter)
    }

    companion object {
        private const val PRIVATE_TEXT_RATIO = 0.7f
    }
}

/*
 * Inflates the bottom navigation layout into this RelativeLayout. Taps on the back, forward, menu,
 * tab counter and home controls go to one OnItemClickListener as positions 0 to 4. Back and
 * forward enabled state lives in two flags; disabled buttons are drawn at 0.3 alpha with no ripple
 * background. Back's initial state comes from the first BottomBar styleable attribute, and forward
 * starts disabled.
 */
package com.oblevel.browser.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import com.jalvovio.browser.R
import com.oblevel.browser.R.styleable

/**
 * A composite view representing the browser's bottom bar.
 */
class BottomBar @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Assigning this alone does not redraw; follow with updateBackButton or use
     * setNavigationEnabled.
     */
    var backEnabled: Boolean = false

    var forwardEnabled: Boolean = false

    private var onItemClickListener: OnItemClickListener? = null
    private val goBackButton: ImageView
    private val goForwardButton: ImageView
    private val menuButton: ImageView
    val tabCounter: TabCounter
    private val homeButton: ImageView
    private val menuRedDot: View

    /**
     * The theme's borderless ripple, resolved in init and applied only to enabled navigation
     * buttons.
     */
    private var selectableBackgroundResId: Int = 0

    init {
        LayoutInflater.from(context).inflate(R.layout.ui_bottom_bar_layout, this)

        val typedArray = context.obtainStyledAttributes(attrs,
                styleable.BottomBar
        )
        // Index 0 is the first attribute of the BottomBar styleable; the array must be recycled
        // after reading.
        backEnabled = typedArray.getBoolean(0, false)
        typedArray.recycle()

        goBackButton = findViewById(R.id.goBack)
        goForwardButton = findViewById(R.id.goForward)
        menuButton = findViewById(R.id.menu)
        tabCounter = findViewById(R.id.tabCounter)
        homeButton = findViewById(R.id.home)

        goBackButton.setOnClickListener(ButtonClickListener(0, this@BottomBar))
        goForwardButton.setOnClickListener(ButtonClickListener(1, this@BottomBar))
        menuButton.setOnClickListener(ButtonClickListener(2, this@BottomBar))
        tabCounter.setOnClickListener(ButtonClickListener(3, this@BottomBar))
        homeButton.setOnClickListener(ButtonClickListener(4, this@BottomBar))

        val colorNormal = context.resources.getColor(R.color.colorIconNormal)
        val colorDisable = context.resources.getColor(R.color.colorIconDisable)

        val outValue = TypedValue()
        context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)
        selectableBackgroundResId = outValue.resourceId

        // Runs after the ripple id is resolved so enabled buttons get that background instead of
        // resource 0.
        updateBackButton()
        updateForwardButton()

        menuRedDot = findViewById(R.id.menu_red_dog)
    }

    fun updateBackButton() {
        goBackButton.alpha = if (backEnabled) 1.0f else 0.3f
        if (backEnabled) {
            goBackButton.setBackgroundResource(selectableBackgroundResId)
        } else {
            goBackButton.background = null
        }
    }

    fun updateForwardButton() {
        goForwardButton.alpha = if (forwardEnabled) 1.0f else 0.3f
        if (forwardEnabled) {
            goForwardButton.setBackgroundResource(selectableBackgroundResId)
        } else {
            goForwardButton.background = null
        }
    }

    fun setNavigationEnabled(isBackEnabled: Boolean, isForwardEnabled: Boolean) {
        backEnabled = isBackEnabled
        forwardEnabled = isForwardEnabled
        updateBackButton()
        updateForwardButton()
    }

    /**
     * Only the back icon changes; its enabled state and click position 0 stay the same.
     */
    fun setBackStyle(isClose: Boolean) {
        val resourceId: Int
        if (isClose) {
            resourceId = R.drawable.ic_close_selected
        } else {
            resourceId = R.drawable.ic_back
        }
        goBackButton.setImageResource(resourceId)

    }

    /**
     * Each instance carries its button's position, and taps do nothing until
     * setOnItemClickListener has been called.
     */
    class ButtonClickListener(val index: Int, val view: BottomBar) : View.OnClickListener {
        override fun onClick(v: View?) {
            when (index) {
                0, 1, 2, 3, 4 -> view.onItemClickListener?.onItemClick(index) ?: Unit
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Positions are 0 back, 1 forward, 2 menu, 3 tab counter and 4 home, as assigned in init.
     */
    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Only one listener is held; a later call replaces the earlier one.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        onItemClickListener = listener
    }
}

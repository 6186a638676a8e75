/*
 * A ViewPager whose swiping can be switched off. When inputEnabled is false, both touch
 * interception and touch handling return false. Swipes then pass on to other views, and the user
 * cannot drag between pages.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

/**
 * 可以控制滑动的viewPager
 */
class MiaomiaoViewPager : ViewPager {
    constructor(context: Context, attrs: AttributeSet) :super(context, attrs)
    var inputEnabled = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return if (inputEnabled) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (inputEnabled) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    fun setUserInputEnabled(enabled : Boolean) {
        inputEnabled = enabled
    }
}

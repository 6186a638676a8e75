/*
 * A ViewPager that stops swiping while the favorites fragment is in manage mode or every history
 * item is selected. Both fragments must be assigned before the first touch, because each handler
 * dereferences them with !!.
 */
package com.oblevel.browser.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager
import com.oblevel.browser.settings.FavoriteFragment
import com.oblevel.browser.settings.HistoryFragment

class MyViewPager @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ViewPager(context, attrs) {

    var favoriteFragment: FavoriteFragment? = null

    var historyFragment: HistoryFragment? = null

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (!favoriteFragment!!.inManageMode && !historyFragment!!.isAllSelected) {
            super.onInterceptTouchEvent(ev)
        } else {
            // When it does not intercept, the touch stays with the child views.
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (!favoriteFragment!!.inManageMode && !historyFragment!!.isAllSelected) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }
}

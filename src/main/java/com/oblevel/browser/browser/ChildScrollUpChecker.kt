package com.oblevel.browser.browser

import android.view.View
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/**
 * Callback that makes the swipe-to-refresh parent treat its child as always scrollable upward.
 */
object ChildScrollUpChecker : SwipeRefreshLayout.OnChildScrollUpCallback {
    // Always reports that the child can scroll up, so the pull-to-refresh gesture never starts
    override fun canChildScrollUp(parent: SwipeRefreshLayout, child: View?): Boolean {
        return true
    }

}

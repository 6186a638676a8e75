/*
 * Scroll listener for a NestedScrollView that hides the soft keyboard from the given view on every
 * scroll change and ignores the scroll offsets.
 */
package com.oblevel.browser.search

import android.view.View
import androidx.core.widget.NestedScrollView
import core.base.common.ext.AppUtils

class ScrollKeyboardHider(val view: View) : NestedScrollView.OnScrollChangeListener {
    override fun onScrollChange(
        v: NestedScrollView,
        scrollX: Int,
        scrollY: Int,
        oldScrollX: Int,
        oldScrollY: Int,
    ) {
        AppUtils.hideKeyboard(view)
    }
}

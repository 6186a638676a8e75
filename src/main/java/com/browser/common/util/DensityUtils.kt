package com.browser.common.util

import android.content.res.Resources
import android.util.TypedValue

/** dp to pixels on this device's screen. */
object DensityUtils {
    fun dp2px(dp: Float): Float = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().displayMetrics)

    fun dp2pxInt(dp: Int): Int = dp2px(dp.toFloat()).toInt()
}

package app.base.android.ext.util

import com.browser.common.util.DensityUtils

/** [dp] in whole pixels of the screen. */
fun dp2px(dp: Float): Int = DensityUtils.dp2px(dp).toInt()

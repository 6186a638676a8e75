package app.ui.common.ext.util

import android.content.res.Resources

/** This many dp in pixels. */
val Float.dp: Int get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

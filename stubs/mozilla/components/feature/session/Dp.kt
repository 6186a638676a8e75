/*
 * Stand-in for Mozilla Android Components' support-ktx dpToPx (not served here), under the package
 * and name the obfuscated callers use.
 */
package mozilla.components.feature.session

import android.util.DisplayMetrics
import android.util.TypedValue

/** dpToPx: this many dp in pixels. */
fun Int.z(metrics: DisplayMetrics): Int =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), metrics).toInt()

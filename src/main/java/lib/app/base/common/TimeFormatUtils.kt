package lib.app.base.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The day of a visit, the label history rows are grouped under. */
object TimeFormatUtils {
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
}

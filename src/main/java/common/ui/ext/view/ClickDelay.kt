package common.ui.ext.view

import android.os.SystemClock
import android.view.View

/** Runs [action] on a click, ignoring clicks within half a second of the last one handled. */
fun View.clickDelay(action: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (now - last >= 500) {
            last = now
            action()
        }
    }
}

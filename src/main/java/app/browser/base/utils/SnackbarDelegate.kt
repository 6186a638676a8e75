package app.browser.base.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar
import mozilla.components.feature.contextmenu.ContextMenuCandidate

/** Shows the context menu's messages, such as "link copied", at the bottom of [view]. */
class SnackbarDelegate(private val view: View) : ContextMenuCandidate.SnackbarDelegate {
    override fun show(snackBarParentView: View, text: Int, duration: Int, action: Int, listener: ((View) -> Unit)?) {
        val snackbar = Snackbar.make(view, text, if (duration == 0) Snackbar.LENGTH_SHORT else duration)
        if (action != 0 && listener != null) snackbar.setAction(action, listener)
        snackbar.show()
    }
}

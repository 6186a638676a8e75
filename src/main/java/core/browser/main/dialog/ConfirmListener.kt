package core.browser.main.dialog

import android.app.Dialog

/** Told which button of a CommonDialog was pressed: [positive] for the right one. */
interface ConfirmListener {
    fun onClick(dialog: Dialog, positive: Boolean, input: String)
}

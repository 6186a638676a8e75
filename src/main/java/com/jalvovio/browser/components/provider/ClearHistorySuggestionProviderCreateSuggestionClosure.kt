/*
 * Shows a confirmation dialog, when invoked as a no-argument function, for wiping all stored input
 * history. The host is told through onStart before the dialog is built, and it supplies the
 * context and the storage. After the DAO deletes every entry on an IO coroutine, the host is told
 * through onCleared. Declining only closes the dialog.
 */
package com.jalvovio.browser.components.provider

import android.app.Dialog
import android.view.Gravity
import com.jalvovio.browser.R
import core.browser.main.dialog.ConfirmListener as DialogClickListener
import com.oblevel.browser.view.CommonDialog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import com.jalvovio.browser.suggestions.providers.ClearHistoryHost

class ClearHistorySuggestionProviderCreateSuggestionClosure(private val host: ClearHistoryHost) : () -> Unit {
    override fun invoke() {
        host.onStart()
        CommonDialog(host.context, R.style.InformationDialogTheme).apply {
            setMessage(context.getString(R.string.clear_search_history))
            setNegativeButton(context.getString(R.string.cancel))
            setPositiveButton(context.getString(R.string.clear))
            setClickListener(object : DialogClickListener {
                override fun onClick(dialog: Dialog, confirm: Boolean, name: String) {
                    // The dialog is cancelled before either branch runs, so both buttons close it.
                    // The deletion then runs in its own coroutine scope, not tied to the dialog.
                    dialog.cancel()
                    if (confirm) {
                        // Remove the whole stored history, then reset the suggestions
                        CoroutineScope(Dispatchers.IO).launch {
                            host.storage.inputHistoryDao.deleteAll()
                            host.onCleared("")
                        }
                    } else {
                        dialog.dismiss()
                    }
                }
            })
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            show()
            setTextGravity(Gravity.START)
        }
    }
}

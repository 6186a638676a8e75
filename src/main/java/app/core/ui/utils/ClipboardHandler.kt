package app.core.ui.utils

import android.content.ClipboardManager
import android.content.Context

/** The system clipboard, and the text it holds. */
class ClipboardHandler(context: Context) {
    val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    val text: String?
        get() = clipboardManager.primaryClip?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.text?.toString()
}

/*
 * Handles taps on the toolbar's long-press popup, where action selects copy, paste or
 * paste-and-go. Each branch dismisses the popup before acting. Copy takes text from the custom-tab
 * session's r(), or else from the selected tab's k?.f, falling back to b?.a. The paste branches
 * give the clipboard text to the interactor.
 */
package com.jalvovio.browser.components.toolbar

import android.content.ClipData
import android.view.View
import android.widget.PopupWindow
import app.core.ui.utils.ClipboardHandler
import app.common.base.util.AppUtils

class MenuClickListener(
    private val action: Int,
    private val toolbarView: BrowserToolbarView,
    private val popup: PopupWindow,
    private val clipboard: ClipboardHandler) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            COPY -> {
                popup.dismiss()
                val components = AppUtils.components(v.context)
                val store = components.store
                val session = toolbarView.session
                val copyString = if (session != null) session.r() else {
                  store.state.selectedTab?.let { it.k?.f ?: it.b?.a }
                }
                clipboard.clipboardManager.setPrimaryClip(
                    ClipData.newPlainText("Text", copyString)
                )
            }
            PASTE -> {
                popup.dismiss()
                // clipboard.text!! assumes the button was visible, which BrowserToolbarView allows
                // only when the clipboard text is non-empty.
                toolbarView.interactor.onBrowserToolbarPaste(clipboard.text!!)
            }
            PASTE_AND_GO -> {
                popup.dismiss()
                toolbarView.interactor.onBrowserToolbarPasteAndGo(clipboard.text!!)
            }
        }
    }

    companion object {
        /**
         * The action codes passed in by BrowserToolbarView when it creates each listener.
         */
        const val COPY = 0
        const val PASTE = 1
        const val PASTE_AND_GO = 2
    }
}

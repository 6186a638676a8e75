package com.oblevel.browser.search

import mozilla.components.feature.downloads.roundview.RoundTextView

class EditTextSyncAction(val kind: Int, val fragment: Any) :
    (Any?) -> Unit {
    override fun invoke(item: Any?) {
        // Every chip kind copies the tapped chip's text into the toolbar's edit field.
        when (kind.inc()) {
            // The item must be a RoundTextView or the cast fails.
            1 -> (fragment as SearchFragment).toolbarView.toolbar.edit.a((item as RoundTextView).text.toString())
            in 2..7 -> (fragment as SearchFragment).toolbarView.toolbar.edit.a((item as RoundTextView).text.toString())
            else -> {
                throw NullPointerException()
            }
        }
    }
}

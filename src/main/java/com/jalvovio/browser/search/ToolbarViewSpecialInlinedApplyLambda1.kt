/*
 * Wraps a toolbar as a string-to-Boolean function. Invoking it calls E on the toolbar, then
 * requireNonNull throws, so it never returns a Boolean.
 */
package com.jalvovio.browser.search

import java.util.Objects
import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.feature.prompts.file.E

class ToolbarViewSpecialInlinedApplyLambda1(toolbar: BrowserToolbar,toolbarState: ToolbarState): (String)->Boolean{

    private val toolbar = toolbar

    override fun invoke(it: String): Boolean {
        toolbar.E()
        // The callback's target is always null here
        Objects.requireNonNull(null)
        throw NullPointerException()
    }


}

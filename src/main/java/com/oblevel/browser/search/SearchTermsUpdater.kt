/*
 * Casts each item to String and passes it to the toolbar's setSearchTerms.
 */
package com.oblevel.browser.search

import mozilla.components.browser.toolbar.newT.BrowserToolbarNew

class SearchTermsUpdater(val toolbar: BrowserToolbarNew) : (Any?) -> Unit {
    override fun invoke(item: Any?) {
        val terms = item as String
        toolbar.setSearchTerms(terms)
    }
}

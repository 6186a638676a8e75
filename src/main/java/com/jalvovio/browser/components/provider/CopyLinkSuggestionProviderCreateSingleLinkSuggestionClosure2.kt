/*
 * Handles a chip click by ignoring the clicked chip and passing the captured url to the host's
 * onCopy.
 */
package com.jalvovio.browser.components.provider

import com.jalvovio.browser.suggestions.providers.CopyLinkHost

import mozilla.components.concept.awesomebar.AwesomeBar

class CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure2(private val host: CopyLinkHost, private val url: String) : (AwesomeBar.Suggestion.Chip) -> Unit {
    override fun invoke(it: AwesomeBar.Suggestion.Chip) {
        host.onCopy(url)
    }
}

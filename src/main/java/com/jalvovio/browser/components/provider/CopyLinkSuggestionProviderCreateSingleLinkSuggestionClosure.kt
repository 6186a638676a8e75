/*
 * Loads the captured url through the host's loadUrlUseCase when invoked with no arguments.
 */
package com.jalvovio.browser.components.provider

import com.jalvovio.browser.suggestions.providers.CopyLinkHost

class CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure(private val host: CopyLinkHost, private val url: String) : () -> Unit {
    override fun invoke() {
        host.loadUrlUseCase(url)
    }
}

package com.jalvovio.browser.components.provider

/**
 * Loads the copied link when its suggestion is picked.
 */
class CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure(private val host: CopyLinkHost, private val url: String) : () -> Unit {
    override fun invoke() {
        host.loadUrlUseCase(url)
    }
}

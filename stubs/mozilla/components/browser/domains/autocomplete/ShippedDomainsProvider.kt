/*
 * Stand-in for Mozilla Android Components' browser-domains autocomplete providers (not served
 * here): a source of domains to complete typed text with; the shipped list is read from the app's
 * assets file "domains.txt" when it has one (this app ships none).
 */
package mozilla.components.browser.domains.autocomplete

import android.content.Context

interface DomainAutocompleteProvider {
    /** The first known domain that starts with [query], or null. */
    fun getAutocompleteSuggestion(query: String): String?
}

class ShippedDomainsProvider : DomainAutocompleteProvider {
    private var domains: List<String> = emptyList()

    fun initialize(context: Context) {
        domains = runCatching { context.assets.open("domains.txt").bufferedReader().readLines() }.getOrDefault(emptyList())
    }

    override fun getAutocompleteSuggestion(query: String) = domains.firstOrNull { it.startsWith(query) }
}

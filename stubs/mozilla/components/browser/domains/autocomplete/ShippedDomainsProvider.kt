/*
 * Stand-in for Mozilla Android Components' browser-domains autocomplete providers (not served
 * here): a source of domains to complete typed text with. The toolbar stand-in has no edit mode,
 * so nothing asks a provider; the shipped provider only takes the context it is initialised with.
 */
package mozilla.components.browser.domains.autocomplete

import android.content.Context

interface DomainAutocompleteProvider

class ShippedDomainsProvider : DomainAutocompleteProvider {
    fun initialize(context: Context) = Unit
}

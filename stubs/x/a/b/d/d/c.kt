/* Obfuscated name of mozilla.components.browser.domains.autocomplete.DomainAutocompleteProvider, as the app's compiled code calls it. */
package x.a.b.d.d

typealias c = mozilla.components.browser.domains.autocomplete.DomainAutocompleteProvider

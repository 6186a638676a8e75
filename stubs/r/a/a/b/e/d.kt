/* Obfuscated name of mozilla.components.browser.domains.autocomplete.ShippedDomainsProvider, as the app's compiled code calls it. */
package r.a.a.b.e

typealias d = mozilla.components.browser.domains.autocomplete.ShippedDomainsProvider

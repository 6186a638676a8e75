/* Obfuscated name of mozilla.components.concept.storage.HistoryAutocompleteResult, as the app's compiled code calls it. */
package r.a.b.f

typealias c = mozilla.components.concept.storage.HistoryAutocompleteResult

/* Obfuscated name of mozilla.components.browser.search.SearchEngine, as the app's compiled code calls it. */
package r.a.a.g

typealias b = mozilla.components.browser.search.SearchEngine

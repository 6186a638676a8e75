/* Obfuscated name of mozilla.components.browser.search.SearchEngine, as the app's compiled code calls it. */
package x.a.b.i

typealias b = mozilla.components.browser.search.SearchEngine

/* Obfuscated name of mozilla.components.feature.contextmenu.BrowserStoreSearchAdapter, as the app's compiled code calls it. */
package x.a.a.a

typealias b = mozilla.components.feature.contextmenu.BrowserStoreSearchAdapter

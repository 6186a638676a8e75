/* Obfuscated name of mozilla.components.browser.state.store.BrowserStore, as the app's compiled code calls it. */
package r.a.a.i.e

typealias b = mozilla.components.browser.state.store.BrowserStore

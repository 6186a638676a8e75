/* Obfuscated name of mozilla.components.browser.state.state.BrowserState, as the app's compiled code calls it. */
package x.a.b.k.d

typealias b = mozilla.components.browser.state.state.BrowserState

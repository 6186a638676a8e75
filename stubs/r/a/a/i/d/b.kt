/* Obfuscated name of mozilla.components.browser.state.state.BrowserState, as the app's compiled code calls it. */
package r.a.a.i.d

typealias b = mozilla.components.browser.state.state.BrowserState

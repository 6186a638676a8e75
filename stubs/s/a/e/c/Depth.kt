/* Obfuscated name of the store's state type (Mozilla Android Components' lib.state State; here BrowserState), as the app's compiled code calls it. */
package s.a.e.c

typealias Depth = mozilla.components.browser.state.state.BrowserState

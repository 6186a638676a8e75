/* Obfuscated name of mozilla.components.browser.state.state.TabSessionState, as the app's compiled code calls it. */
package s.a.a.d.d

typealias TabDescription = mozilla.components.browser.state.state.TabSessionState

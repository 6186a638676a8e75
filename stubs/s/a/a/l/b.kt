/* Obfuscated name of mozilla.components.browser.tabstray.TabsTrayStyling, as the app's compiled code calls it. */
package s.a.a.l

typealias b = mozilla.components.browser.tabstray.TabsTrayStyling

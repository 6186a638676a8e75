/* Obfuscated name of mozilla.components.browser.session.Session, as the app's compiled code calls it. */
package x.a.b.j

typealias s_2 = mozilla.components.browser.session.Session

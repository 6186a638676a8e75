/* Obfuscated name of mozilla.components.browser.session.SessionManager, as the app's compiled code calls it. */
package x.a.b.j

typealias t = mozilla.components.browser.session.SessionManager

/* Obfuscated name of mozilla.components.browser.session.SessionManager, as the app's compiled code calls it. */
package r.a.a.h

typealias c = mozilla.components.browser.session.SessionManager

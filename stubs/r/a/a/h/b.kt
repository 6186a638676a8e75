/* Obfuscated name of mozilla.components.browser.session.Session, as the app's compiled code calls it. */
package r.a.a.h

typealias b = mozilla.components.browser.session.Session

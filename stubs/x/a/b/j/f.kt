/* Obfuscated name of mozilla.components.browser.session.SelectionAwareSessionObserver, as the app's compiled code calls it. */
package x.a.b.j

typealias f = mozilla.components.browser.session.SelectionAwareSessionObserver

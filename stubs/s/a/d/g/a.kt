/* Obfuscated name of mozilla.components.concept.tabstray.Tab, as the app's compiled code calls it. */
package s.a.d.g

typealias a = mozilla.components.concept.tabstray.Tab

/* Obfuscated name of mozilla.components.concept.tabstray.Tabs, as the app's compiled code calls it. */
package s.a.d.g

typealias b = mozilla.components.concept.tabstray.Tabs

/* Obfuscated name of mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate, as the app's compiled code calls it. */
package x.a.a.c

typealias p = mozilla.components.feature.contextmenu.DefaultSelectionActionDelegate

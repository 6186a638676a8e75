/* Obfuscated name of mozilla.components.feature.toolbar.ToolbarPresenter, as the app's compiled code calls it. */
package x.a.a.k

typealias c = mozilla.components.feature.toolbar.ToolbarPresenter

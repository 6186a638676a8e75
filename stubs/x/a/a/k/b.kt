/* Obfuscated name of mozilla.components.feature.toolbar.ToolbarAutocompleteFeature, as the app's compiled code calls it. */
package x.a.a.k

typealias b = mozilla.components.feature.toolbar.ToolbarAutocompleteFeature

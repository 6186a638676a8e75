/* Obfuscated name of mozilla.components.support.base.feature.PermissionsFeature, as the app's compiled code calls it. */
package x.a.c.b.e

typealias b = mozilla.components.support.base.feature.PermissionsFeature

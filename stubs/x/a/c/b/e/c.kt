/* Obfuscated name of mozilla.components.support.base.feature.UserInteractionHandler, as the app's compiled code calls it. */
package x.a.c.b.e

typealias c = mozilla.components.support.base.feature.UserInteractionHandler

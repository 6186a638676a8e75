/* Obfuscated name of mozilla.components.support.base.feature.ViewBoundFeatureWrapper, as the app's compiled code calls it. */
package x.a.c.b.e

typealias e<T> = mozilla.components.support.base.feature.ViewBoundFeatureWrapper<T>

/* Obfuscated name of mozilla.components.support.base.feature.LifecycleAwareFeature, as the app's compiled code calls it. */
package x.a.c.b.e

typealias a = mozilla.components.support.base.feature.LifecycleAwareFeature

/* Obfuscated name of mozilla.components.concept.base.images.ImageLoader, as the app's compiled code calls it. */
package s.a.d.b.b

typealias b = mozilla.components.concept.base.images.ImageLoader

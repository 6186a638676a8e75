/* Obfuscated name of mozilla.components.concept.base.images.ImageLoadRequest, as the app's compiled code calls it. */
package s.a.d.b.b

typealias a = mozilla.components.concept.base.images.ImageLoadRequest

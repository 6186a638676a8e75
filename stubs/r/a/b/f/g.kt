/* Obfuscated name of mozilla.components.concept.storage.PageObservation, as the app's compiled code calls it. */
package r.a.b.f

typealias g = mozilla.components.concept.storage.PageObservation

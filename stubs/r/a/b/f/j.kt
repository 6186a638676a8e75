/* Obfuscated name of mozilla.components.concept.storage.VisitInfo, as the app's compiled code calls it. */
package r.a.b.f

typealias j = mozilla.components.concept.storage.VisitInfo

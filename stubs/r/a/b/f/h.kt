/* Obfuscated name of mozilla.components.concept.storage.PageVisit, as the app's compiled code calls it. */
package r.a.b.f

typealias h = mozilla.components.concept.storage.PageVisit

/* Obfuscated name of mozilla.components.concept.storage.BookmarkInfo, as the app's compiled code calls it. */
package r.a.b.f

typealias a_2 = mozilla.components.concept.storage.BookmarkInfo

/* Obfuscated name of mozilla.components.concept.storage.BookmarkNode, as the app's compiled code calls it. */
package r.a.b.f

typealias b = mozilla.components.concept.storage.BookmarkNode

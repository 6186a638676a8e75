/* Obfuscated name of mozilla.components.concept.storage.HistoryStorage, as the app's compiled code calls it. */
package r.a.b.f

typealias d = mozilla.components.concept.storage.HistoryStorage

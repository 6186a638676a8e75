/* Obfuscated name of mozilla.components.concept.storage.HistoryStorage, as the app's compiled code calls it. */
package x.a.d.f

typealias d = mozilla.components.concept.storage.HistoryStorage

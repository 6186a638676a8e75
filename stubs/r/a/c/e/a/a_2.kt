/* Obfuscated name of mozilla.components.feature.intent.processing.IntentProcessor, as the app's compiled code calls it. */
package r.a.c.e.a

typealias a_2 = mozilla.components.feature.intent.processing.IntentProcessor

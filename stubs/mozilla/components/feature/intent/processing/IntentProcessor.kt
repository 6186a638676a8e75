/*
 * Stand-in for Mozilla Android Components' feature-intent IntentProcessor (not served here): acts on
 * an intent from another app and tells whether it did.
 */
package mozilla.components.feature.intent.processing

import android.content.Intent

interface IntentProcessor {
    /** process, under the name the obfuscated callers use: true when the intent was acted on. */
    fun a(intent: Intent): Boolean

    /** [a], as the intent receiver names it. */
    fun handle(intent: Intent): Boolean = a(intent)
}

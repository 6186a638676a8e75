/*
 * Builds the search screen's navigation arguments from a Bundle through fromBundle, which requires
 * a session id and fills the three optional values with defaults.
 */
package com.jalvovio.browser.search

import android.os.Bundle
import androidx.navigation.NavArgs

data class SearchFragmentArgs(
    val sessionId: String?,
    val fromBrowser: Boolean,
    val hotWord: String?,
    val pastedText: String?
) : NavArgs {
    /** [fromBrowser], [hotWord] and [pastedText], under the names the program's search screen reads. */
    val showCurrentUrl: Boolean get() = fromBrowser
    val searchQuery: String? get() = hotWord
    val lastQuery: String? get() = pastedText


    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            var fromBrowser: Boolean
            var sessionId : String?
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            // Only the key must be present: a session_id stored as null still passes, and
            // sessionId comes out null.
            if (!bundle.containsKey("session_id")) {
                throw IllegalArgumentException("Required argument \"session_id\" is missing and does not have an android:defaultValue")
            } else {
                sessionId = bundle.getString("session_id")
                // Each optional key falls back on its own: a bundle holding only session_id "a"
                // yields ("a", false, null, null).
                fromBrowser = if (bundle.containsKey("from_browser")) {
                    bundle.getBoolean("from_browser")
                } else {
                    false
                }
                val hotWord = if (bundle.containsKey("hot_word")) {
                    bundle.getString("hot_word")
                } else {
                    null
                }
                val pastedText = if (bundle.containsKey("pastedText")) {
                    bundle.getString("pastedText")
                } else {
                    null
                }
                return SearchFragmentArgs(sessionId, fromBrowser, hotWord, pastedText )
            }

        }
    }
}

/*
 * Stand-in for Mozilla Android Components' concept-awesomebar AwesomeBar (not served here): a
 * suggestion row (title, description, icon, chips, what a tap does, its rank) and the providers
 * that make rows for the typed text.
 */
package mozilla.components.concept.awesomebar

import android.graphics.Bitmap

interface AwesomeBar {
    data class Suggestion(
        val provider: SuggestionProvider,
        val id: String = "",
        val title: String? = null,
        val description: String? = null,
        val editSuggestion: String? = null,
        val icon: Bitmap? = null,
        val chips: List<Chip> = emptyList(),
        val onSuggestionClicked: (() -> Unit)? = null,
        val onChipClicked: ((Chip) -> Unit)? = null,
        val score: Int = 0
    ) {
        data class Chip(val title: String)
    }

    interface SuggestionProvider {
        val id: String

        /** The rows for [text]; called on every change of the text. */
        suspend fun onInputChanged(text: String): List<Suggestion>

        /** Rows shown before anything is typed, by either name the providers use. */
        val defaultSuggestions: List<Suggestion> get() = emptyList()

        fun getInitialSuggestions(): List<Suggestion> = defaultSuggestions

        fun isSearchEnabled(): Boolean = true

        /** Whether a row of this provider can be removed, and its removal. */
        val isDeletable: Boolean get() = false

        fun deleteItem(text: String?) {}
    }
}

package com.jalvovio.browser.suggestions.providers

import android.content.Context
import com.jalvovio.browser.R
import com.jalvovio.browser.components.provider.ClearHistorySuggestionProviderCreateSuggestionClosure
import com.jalvovio.browser.components.storage.InputHistoryStorage
import java.util.UUID
import mozilla.components.concept.awesomebar.AwesomeBar

/**
 * The "clear search history" row, below the input history while nothing is typed and history
 * exists; [onStart] runs when it is tapped, [onCleared] once the history is gone.
 */
class ClearHistoryHost(
    val context: Context,
    val storage: InputHistoryStorage,
    val onCleared: (String) -> Unit,
    val onStart: () -> Unit
) : AwesomeBar.SuggestionProvider {
    override val id: String = UUID.randomUUID().toString()

    override suspend fun onInputChanged(text: String): List<AwesomeBar.Suggestion> {
        if (text.isNotBlank() || storage.inputHistoryDao.getRecent(1).isEmpty()) return emptyList()
        return listOf(
            AwesomeBar.Suggestion(
                provider = this,
                id = "clear_history",
                title = context.getString(R.string.clear_search_history),
                onSuggestionClicked = ClearHistorySuggestionProviderCreateSuggestionClosure(this),
                score = Int.MIN_VALUE
            )
        )
    }
}

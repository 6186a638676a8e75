package com.jalvovio.browser.components.provider

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mozilla.components.concept.awesomebar.AwesomeBar
import mozilla.components.concept.engine.Engine
import mozilla.components.feature.search.SearchUseCases
import org.json.JSONArray

/**
 * Search suggestions for the typed text from the suggestion service at [source] (a URL with %s
 * for the text, answering a JSON array of the text and the array of suggestions), fetched with
 * [fetchClient].
 * Without a source it offers nothing. Tapping one searches for it.
 */
class BaiduSearchSuggestionProvider(
    private val context: Context,
    private val source: String?,
    private val searchUseCase: SearchUseCases.e,
    private val fetchClient: (String) -> String?,
    private val limit: Int,
    private val mode: Mode,
    @Suppress("UNUSED_PARAMETER") engine: Engine,
    private val icon: Bitmap?
) : AwesomeBar.SuggestionProvider {
    enum class Mode { SINGLE_SUGGESTION, MULTIPLE_SUGGESTIONS }

    override val id: String = UUID.randomUUID().toString()

    override suspend fun onInputChanged(text: String): List<AwesomeBar.Suggestion> {
        if (text.isBlank() || source == null) return emptyList()
        val body = withContext(Dispatchers.IO) { fetchClient(source.replace("%s", Uri.encode(text))) } ?: return emptyList()
        val terms = runCatching { JSONArray(body).getJSONArray(1) }.getOrNull() ?: return emptyList()
        val count = if (mode == Mode.SINGLE_SUGGESTION) 1 else limit
        return (0 until minOf(terms.length(), count)).map { index ->
            val term = terms.getString(index)
            AwesomeBar.Suggestion(
                provider = this,
                id = term,
                title = term,
                editSuggestion = term,
                icon = icon,
                onSuggestionClicked = { searchUseCase(term) },
                score = limit - index
            )
        }
    }
}

package com.jalvovio.browser.suggestions.providers

import android.content.ClipboardManager
import android.content.Context
import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.R
import java.util.UUID
import mozilla.components.concept.awesomebar.AwesomeBar
import mozilla.components.concept.engine.Engine
import mozilla.components.feature.search.SearchUseCases
import mozilla.components.support.utils.URLStringUtils

/** The text on the clipboard, through Android's clipboard. */
class ClipboardSource {
    fun text(context: Context): String? =
        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
            ?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.coerceToText(context)?.toString()
}

/**
 * Offers to search for copied text that is no link, before anything is typed, when it has at
 * least [minLength] characters.
 */
class ClipboardSuggestionProvider(
    private val source: ClipboardSource,
    private val minLength: Int,
    private val searchUseCase: SearchUseCases.e,
    @Suppress("UNUSED_PARAMETER") engine: Engine
) : AwesomeBar.SuggestionProvider {
    override val id: String = UUID.randomUUID().toString()

    override suspend fun onInputChanged(text: String): List<AwesomeBar.Suggestion> {
        val copied = source.text(AppInstance.instance)?.trim()
        if (text.isNotEmpty() || copied == null || copied.length < minLength || URLStringUtils.isURLLike(copied)) {
            return emptyList()
        }
        return listOf(
            AwesomeBar.Suggestion(
                provider = this,
                id = copied,
                title = copied,
                description = AppInstance.instance.getString(R.string.search),
                onSuggestionClicked = { searchUseCase(copied) },
                score = Int.MAX_VALUE - 1
            )
        )
    }
}

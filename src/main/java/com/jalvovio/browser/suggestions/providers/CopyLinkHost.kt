package com.jalvovio.browser.suggestions.providers

import androidx.lifecycle.MutableLiveData
import com.jalvovio.browser.R
import com.jalvovio.browser.components.provider.CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure
import com.jalvovio.browser.components.provider.CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure2
import com.jalvovio.browser.AppInstance
import java.util.UUID
import mozilla.components.concept.awesomebar.AwesomeBar
import mozilla.components.support.utils.URLStringUtils
import r.a.c.i.b.i

/**
 * Offers the link on the clipboard before anything is typed: tapping the row loads it, its chip
 * puts it into the toolbar to edit.
 */
class CopyLinkHost(
    val searchText: MutableLiveData<String>,
    val loadUrlUseCase: i,
    val onCopy: (String) -> Unit
) : AwesomeBar.SuggestionProvider {
    override val id: String = UUID.randomUUID().toString()

    override suspend fun onInputChanged(text: String): List<AwesomeBar.Suggestion> {
        val link = ClipboardSource().text(AppInstance.instance)?.trim()
        if (text.isNotEmpty() || link.isNullOrEmpty() || !URLStringUtils.isURLLike(link)) return emptyList()
        val context = AppInstance.instance
        return listOf(
            AwesomeBar.Suggestion(
                provider = this,
                id = link,
                title = context.getString(R.string.copied_link),
                description = link,
                chips = listOf(AwesomeBar.Suggestion.Chip(context.getString(R.string.edit))),
                onSuggestionClicked = CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure(this, link),
                onChipClicked = CopyLinkSuggestionProviderCreateSingleLinkSuggestionClosure2(this, link),
                score = Int.MAX_VALUE
            )
        )
    }
}

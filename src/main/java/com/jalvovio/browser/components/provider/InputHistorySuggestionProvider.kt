/*
 * Supplies awesome-bar suggestions from stored input history and lets the user delete single
 * entries. onInputChanged reads recent entries from the storage's DAO only when the input is
 * blank. It removes duplicates by content and turns each entry into a suggestion whose click
 * either runs the search use case or loads the entry as a url. deleteItem asks for confirmation in
 * a dialog, then removes matching entries on an IO coroutine and calls the awesome bar view. Both
 * icons are tinted once at construction and shared by every suggestion.
 */
package com.jalvovio.browser.components.provider

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.Gravity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import androidx.core.graphics.drawable.toBitmap
import com.jalvovio.browser.R
import com.jalvovio.browser.components.storage.InputHistoryStorage
import core.browser.main.dialog.ConfirmListener as DialogClickListener
import app.browser.core.common.Analytics as EventTracker
import com.oblevel.browser.view.CommonDialog
import mozilla.components.concept.awesomebar.AwesomeBar.SuggestionProvider
import r.a.c.i.b.i as LoadUrlUseCase
import mozilla.components.concept.engine.Engine
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mozilla.components.browser.awesomebar.BrowserAwesomeBar
import mozilla.components.concept.awesomebar.AwesomeBar
import mozilla.components.feature.prompts.file.C
import mozilla.components.feature.search.SearchUseCases
import kotlinx.coroutines.Dispatchers

class InputHistorySuggestionProvider(
    private val context: Context,
    private val inputHistoryStorage: InputHistoryStorage,
    private val maxSuggestions: Int,
    private val searchUseCase: SearchUseCases.e,
    private val loadUrlUseCase: LoadUrlUseCase,
    private val view: BrowserAwesomeBar,
    private val engine: Engine?,
) : SuggestionProvider {
    /**
     * Generated once per instance, so the id stays the same across calls but differs between two
     * providers.
     */
    private val suggestionId = UUID.randomUUID().toString()
    override val id: String get() = suggestionId

    override val defaultSuggestions: List<AwesomeBar.Suggestion>
        get() = emptyList()

    /**
     * Null when the drawable cannot be loaded, and suggestions then carry no icon.
     */
    private val searchIcon: Bitmap?

    private val historyIcon: Bitmap?

    init {
        // Both icons are tinted with the same theme color
        val color = context.C(R.attr.miaoSearchIconColor)
        // SRC_IN keeps the drawable's shape and replaces its colors with the tint. The bitmap is
        // taken after the filter is set, so the tint is drawn into it.
        val searchDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_search_suggestion)
        searchDrawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
        searchIcon = searchDrawable?.toBitmap()
        val historyDrawable = AppCompatResources.getDrawable(context, R.drawable.ic_input_history)
        historyDrawable?.colorFilter =
            BlendModeColorFilterCompat.createBlendModeColorFilterCompat(color, BlendModeCompat.SRC_IN)
        historyIcon = historyDrawable?.toBitmap()
    }

    override suspend fun onInputChanged(text: String): List<AwesomeBar.Suggestion> {
        // History is only offered while nothing has been typed
        val default = if (text.isBlank()) inputHistoryStorage.inputHistoryDao.getRecent(maxSuggestions) else null

        // Example: with recent contents a, b, a, c, d and maxSuggestions 3, distinctBy keeps a, b,
        // c, d and take leaves a, b, c. These get scores Int.MAX_VALUE minus 2, 3 and 4.
        val suggestions = ArrayList<AwesomeBar.Suggestion>()
        (default ?: emptyList()).toMutableList()
            .distinctBy { it.content }
            .take(maxSuggestions)
            .forEachIndexed { index, inputHistory ->
                suggestions.add(
                    AwesomeBar.Suggestion(
                        provider = this@InputHistorySuggestionProvider,
                        // An entry equal to the typed text takes the id reserved for the entered text
                        id = if (inputHistory.content == text) "<@@@entered_text_id@@@>" else inputHistory.content,
                        title = inputHistory.content,
                        description = if (default != null) "" else null,
                        editSuggestion = inputHistory.content,
                        icon = if (inputHistory.isSearch) searchIcon else historyIcon,
                        onSuggestionClicked = {
                            if (inputHistory.isSearch) {
                                // Entries flagged as searches are tracked and run again as a
                                // search. All others are passed unchanged to loadUrlUseCase as
                                // their stored content.
                                EventTracker.track("search_box_history")
                                searchUseCase(inputHistory.content)
                            } else {
                                loadUrlUseCase(inputHistory.content)
                            }
                        },
                        // Earlier entries rank higher
                        score = Int.MAX_VALUE - index - 2
                    )
                )
            }
        suggestions.firstOrNull()?.chips?.firstOrNull()
        return suggestions
    }

    /**
     * When text is null the dialog still appears, and confirming deletes nothing but still calls
     * view.b.
     */
    override fun deleteItem(text: String?) {
        CommonDialog(context, R.style.InformationDialogTheme).apply {
            setMessage(context.getString(R.string.delete_search_history_item))
            setNegativeButton(context.getString(R.string.cancel))
            setPositiveButton(context.getString(R.string.confirm))
            setClickListener(object : DialogClickListener {
                override fun onClick(dialog: Dialog, confirm: Boolean, name: String) {
                    dialog.cancel()
                    if (confirm) {
                        // Runs on the IO dispatcher, detached from the dialog. The view call comes
                        // after the delete, on that same background coroutine.
                        CoroutineScope(Dispatchers.IO).launch {
                            text?.let { inputHistoryStorage.inputHistoryDao.deleteByContent(it) }
                            view.b("")
                        }
                    } else {
                        dialog.dismiss()
                    }
                }
            })
            setCanceledOnTouchOutside(true)
            setCancelable(true)
            show()
            setTextGravity(Gravity.START)
        }
    }

    /**
     * Reports every suggestion from this provider as deletable, whatever its content.
     */
    override val isDeletable: Boolean
        get() = true
}

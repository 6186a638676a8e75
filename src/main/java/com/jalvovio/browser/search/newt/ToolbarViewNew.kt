/*
 * Sets up a BrowserToolbarNew once, when the class is built, and sends its edit events to a
 * ToolbarInteractor. The init block adds a commit listener and applies the themed background. It
 * picks the hint from searchText or a default string, replaces three of the edit colors, and sets
 * the search icon and the private flag. Last, it installs ToolbarListener, which passes text
 * changes and cancellation to the same interactor.
 */
package com.jalvovio.browser.search.newt

import android.content.Context
import android.util.TypedValue
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import app.browser.core.toolbar.ToolbarInteractor
import com.jalvovio.browser.R
import mozilla.components.browser.toolbar.newT.BrowserToolbarNew
import mozilla.components.browser.toolbar.newT.EditToolbarNew
import mozilla.components.browser.toolbar.newT.BrowserToolbarNew as Toolbar
import mozilla.components.feature.prompts.file.C
import mozilla.components.feature.prompts.file.E

/**
 * View for the browser toolbar.
 */
class ToolbarViewNew(
    val context: Context,
    private val interactor: ToolbarInteractor,
    private val privateMode: Boolean,
    val view: BrowserToolbarNew,
    private val searchText: String?
) {

  var ready = false

  /** [view], under the name the chips' action reads. */
  val toolbar: BrowserToolbarNew get() = view

  init {
    view.b()
    // Each commit passes the entered text to the interactor along with the searchText this view
    // was built with, then returns false.
    view.setOnUrlCommitListener {
      E(view)
      interactor.onUrlCommitted(it, searchText)
      false
    }
    // This local hides the constructor's context, so every theme and resource lookup below uses
    // the toolbar view's own context.
    val context = view.context

    val typedValue = TypedValue()
    // resolveRefs is true, so resourceId holds the drawable that the attribute points to and can
    // be passed straight to getDrawable.
    context.theme.resolveAttribute(R.attr.toolbarBackground, typedValue, true)
    view.setBackground(
        AppCompatResources.getDrawable(context, typedValue.resourceId))
    // A null, empty or whitespace-only searchText falls back to the generic search hint.
    view.edit.f.e.hint = if (searchText.isNullOrBlank()) {
      context.getString(R.string.search_hint)
    } else {
      searchText
    }
    // Keep the first two and the last color, replace hint, text and highlight colors
    val colors = view.edit.g
    view.edit.g = EditToolbarNew.c(
        colors.a,
        colors.b,
        C(context, R.attr.textSecondary),
        C(context, R.attr.textPrimary),
        ContextCompat.getColor(context, R.color.searchHighlight),
        colors.f)
    view.edit.f.a.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_search_engine))
    view.isPrivate = privateMode

    // The listener gets this instance so it can reach the private interactor.
    view.setOnEditListener(ToolbarListener(view, this))
  }

  class ToolbarListener(
      private val toolbar: BrowserToolbarNew,
      private val owner: ToolbarViewNew
  ) : Toolbar.b {

    /**
     * Cancelling an edit only notifies the interactor and returns false.
     */
    override fun d(): Boolean {
      owner.interactor.onEditingCanceled()
      return false
    }

    /**
     * Typed text is first copied into the toolbar URL, then reported to the interactor.
     */
    override fun a(text: String) {
      toolbar.setUrl(text)
      owner.interactor.onTextChanged(text)
    }

    override fun b() {}

    override fun c() {}
  }
}

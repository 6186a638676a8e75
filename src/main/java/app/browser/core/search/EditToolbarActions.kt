package app.browser.core.search

import com.oblevel.browser.search.SearchFragment

/** Tapping the unfocused URL field focuses the toolbar again. */
class EditToolbarPrimaryAction(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.toolbarView.view.requestFocus()
    }
}

/** Hiding the keyboard with back drops the toolbar's focus. */
class EditToolbarSecondaryAction(private val fragment: SearchFragment) : () -> Unit {
    override fun invoke() {
        fragment.toolbarView.view.clearFocus()
    }
}

/** The search screen's UI state, as its view model offers it. */
class SearchUiState

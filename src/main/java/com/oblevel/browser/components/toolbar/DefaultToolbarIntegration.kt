package com.oblevel.browser.components.toolbar

import android.content.Context

import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.feature.toolbar.ToolbarFeature

import com.jalvovio.browser.components.toolbar.RefreshAction

import mozilla.components.feature.toolbar.ToolbarAutocompleteFeature
import mozilla.components.browser.toolbar.display.DisplayToolbar
import mozilla.components.browser.domains.autocomplete.DomainAutocompleteProvider
import mozilla.components.concept.engine.Engine
import mozilla.components.concept.storage.HistoryStorage

/**
 * The sessionId argument is ignored: the base class always gets null here.
 */
class DefaultToolbarIntegration(
    context: Context,
    toolbar: BrowserToolbar,
    refreshAction: RefreshAction,
    domainAutocompleteProvider: DomainAutocompleteProvider,
    historyStorage: HistoryStorage,
    sessionId: String?,
    isPrivate: Boolean,
    engine: Engine
) : ToolbarIntegration(
    context = context,
    toolbar = toolbar,
    refreshAction = refreshAction,
    sessionId = null,
    isPrivate = isPrivate,
    renderStyle = ToolbarFeature.a.c.a
) {
    init {
        // 1. Setup the initial private mode setting for toolbar.
        toolbar.setPrivate(isPrivate)

        // 2. Setup the indicators displayed in the toolbar.
        val displayHamburgerMenu =
            listOf(DisplayToolbar.c.SECURITY, DisplayToolbar.c.EMPTY)
        // Throws if the toolbar has no display; the indicator list set below is only applied by
        // the next call.
        val display = toolbar.getDisplay_2()!!
        display.d_3 = displayHamburgerMenu
        display.c()

        // 3. Add the refresh action to the toolbar.
        toolbar.b(refreshAction)

        // 4. Provide autocomplete for the toolbar from the domain and history providers.
        //
        // No engine is passed when isPrivate is true.
        val engineForSpeculativeConnects =
            if (isPrivate) null else engine
        // In private mode the engine is withheld, so autocomplete gets no engine for speculative
        // connects.
        val autocompletePriorityProvider = ToolbarAutocompleteFeature(toolbar, engineForSpeculativeConnects)
        // Domain suggestions go into one provider list and history into the other, so the two
        // sources stay separate.
        autocompletePriorityProvider.b.add(domainAutocompleteProvider);
        autocompletePriorityProvider.a.add(historyStorage);
    }
}

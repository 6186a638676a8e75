package app.browser.core.home

import app.browser.core.home.model.ShortcutItem

/** What the home screen shows: the shortcuts, in order. */
data class HomeState(val shortcuts: List<ShortcutItem>)

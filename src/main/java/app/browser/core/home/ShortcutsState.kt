package app.browser.core.home

import app.browser.core.home.model.ShortcutItem
import com.oblevel.browser.data.model.WebSiteBean

/** What the shortcuts screen shows: the shortcuts, the sites to add, and how they are laid out. */
data class ShortcutsState(
    val shortcuts: List<ShortcutItem>,
    val webSites: List<WebSiteBean>,
    val displayAsGrid: Boolean,
    val removeEditButton: Boolean,
    val showAll: Boolean
)

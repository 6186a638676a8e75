package app.browser.core.home.model

/** A shortcut of the home screen's grid. */
data class ShortcutItem(
    val guid: String?,
    val name: String?,
    val url: String,
    val icon: String?,
    val position: Int?,
    val isDefault: Boolean = false
)

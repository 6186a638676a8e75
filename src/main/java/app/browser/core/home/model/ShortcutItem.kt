package app.browser.core.home.model

/** A shortcut of the home screen's grid. */
data class ShortcutItem(
    val guid: String?,
    val name: String?,
    val url: String,
    val icon: String?,
    val position: Int?,
    val isDefault: Boolean = false
) {
    /** [name] and [icon], as the shortcut manager reads them. */
    val title: String? get() = name
    val iconUrl: String? get() = icon
}

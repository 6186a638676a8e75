package lib.browser.app

import com.jalvovio.browser.browser.browsingmode.BrowsingMode

/** The user's browser settings, in the app's main preferences. */
class Settings {
    private val preferences get() = AppConfig.instance.preferences()

    var lastKnownMode: BrowsingMode
        get() = BrowsingMode.fromFlag(preferences.getBoolean("lastKnownModePrivate", false))
        set(value) = preferences.edit().putBoolean("lastKnownModePrivate", value.isPrivate).apply()

    fun getMode() = lastKnownMode

    fun setMode(mode: BrowsingMode) {
        lastKnownMode = mode
    }

    /** Whether the menu shows a dot for news, such as a download that completed. */
    var showEventBubble: Boolean
        get() = preferences.getBoolean("showEventBubble", false)
        set(value) = preferences.edit().putBoolean("showEventBubble", value).apply()

    /** The name of the search engine the user picked on the search screen; empty for the default. */
    var searchEngine: String
        get() = preferences.getString("searchEngine", "").orEmpty()
        set(value) = preferences.edit().putString("searchEngine", value).apply()

    /** Whether the downloads screen is shown on its own (cleared when it is left). */
    var shouldShowDownloadsLander: Boolean
        get() = preferences.getBoolean("shouldShowDownloadsLander", false)
        set(value) = preferences.edit().putBoolean("shouldShowDownloadsLander", value).apply()

    /** Whether the last page opens again when the app starts. */
    val reopenLastTab: Boolean get() = openLastPage

    var openLastPage: Boolean
        get() = preferences.getBoolean("openLastPage", false)
        set(value) = preferences.edit().putBoolean("openLastPage", value).apply()

    /** Whether pages load without their network images. */
    var blockImages: Boolean
        get() = preferences.getBoolean("blockImages", false)
        set(value) = preferences.edit().putBoolean("blockImages", value).apply()

    /** [blockImages], as the news lists ask it. */
    fun isEnabled() = blockImages

    /** 0 until the first home shortcut is added from a page, then 1. */
    var shortcutAddState: Int
        get() = preferences.getInt("shortcutAddState", 0)
        set(value) = preferences.edit().putInt("shortcutAddState", value).apply()

    var notificationEnabled: Boolean
        get() = preferences.getBoolean("notificationEnabled", true)
        set(value) = preferences.edit().putBoolean("notificationEnabled", value).apply()

    var customRecommend: Boolean
        get() = preferences.getBoolean("customRecommend", true)
        set(value) = preferences.edit().putBoolean("customRecommend", value).apply()

    /** Whether pages are asked for as a desktop browser asks for them. */
    var desktopMode: Boolean
        get() = preferences.getBoolean("desktopMode", false)
        set(value) = preferences.edit().putBoolean("desktopMode", value).apply()

    /** [searchEngine], as the settings screen names it. */
    var searchEngineName: String
        get() = searchEngine
        set(value) {
            searchEngine = value
        }
}

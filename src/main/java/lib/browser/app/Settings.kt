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

    /** Whether the downloads screen is shown on its own (cleared when it is left). */
    var shouldShowDownloadsLander: Boolean
        get() = preferences.getBoolean("shouldShowDownloadsLander", false)
        set(value) = preferences.edit().putBoolean("shouldShowDownloadsLander", value).apply()

    /** Whether the last page opens again when the app starts. */
    val reopenLastTab: Boolean get() = preferences.getBoolean("openLastPage", false)
}

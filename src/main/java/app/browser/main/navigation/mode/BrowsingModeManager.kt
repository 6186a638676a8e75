package app.browser.main.navigation.mode

import com.jalvovio.browser.browser.browsingmode.BrowsingMode

/** The browsing mode of HomeActivity, normal or private. */
interface BrowsingModeManager {
    var mode: BrowsingMode

    fun state() = mode
}

/** Tells [onModeChange] each time the mode changes. */
class DefaultBrowsingModeManager(
    initialMode: BrowsingMode,
    private val onModeChange: (BrowsingMode) -> Unit
) : BrowsingModeManager {
    override var mode = initialMode
        set(value) {
            if (field == value) return
            field = value
            onModeChange(value)
        }
}

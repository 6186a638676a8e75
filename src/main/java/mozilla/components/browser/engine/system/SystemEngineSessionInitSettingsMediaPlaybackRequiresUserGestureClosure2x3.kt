/*
 * Writes the given Boolean to the wrapped WebSettings' media-playback-requires-user-gesture flag
 * each time it is invoked.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsMediaPlaybackRequiresUserGestureClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setMediaPlaybackRequiresUserGesture(value)
    }
}

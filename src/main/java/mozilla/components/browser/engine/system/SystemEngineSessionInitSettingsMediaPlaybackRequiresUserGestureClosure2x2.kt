/*
 * Returns whether the wrapped WebSettings requires a user gesture for media playback, read on each
 * call.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsMediaPlaybackRequiresUserGestureClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getMediaPlaybackRequiresUserGesture()
}

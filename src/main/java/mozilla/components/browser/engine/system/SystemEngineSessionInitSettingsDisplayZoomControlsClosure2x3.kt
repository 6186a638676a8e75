/*
 * Passes the given Boolean to the wrapped WebSettings' display-zoom-controls setter each time it
 * is invoked.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsDisplayZoomControlsClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setDisplayZoomControls(value)
    }
}

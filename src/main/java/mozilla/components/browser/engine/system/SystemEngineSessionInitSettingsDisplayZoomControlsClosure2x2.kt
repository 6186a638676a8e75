/*
 * Returns the wrapped WebSettings' current display-zoom-controls flag, read fresh on every
 * invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsDisplayZoomControlsClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getDisplayZoomControls()
}

/*
 * Passes the given Boolean to the wrapped WebSettings' load-with-overview-mode setter on every
 * invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsLoadWithOverviewModeClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setLoadWithOverviewMode(value)
    }
}

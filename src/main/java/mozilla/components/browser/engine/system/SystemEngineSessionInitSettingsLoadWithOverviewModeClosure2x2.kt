/*
 * Returns the wrapped WebSettings' load-with-overview-mode flag, read directly on each invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsLoadWithOverviewModeClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getLoadWithOverviewMode()
}

/*
 * Passes the given Boolean to the wrapped WebSettings' multiple-windows support setter on every
 * invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsSupportMultipleWindowsClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setSupportMultipleWindows(value)
    }
}

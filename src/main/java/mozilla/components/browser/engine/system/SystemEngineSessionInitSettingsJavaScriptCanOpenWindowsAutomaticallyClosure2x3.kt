/*
 * Writes the given Boolean to the wrapped WebSettings' setting that lets JavaScript open windows
 * automatically, on every call.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsJavaScriptCanOpenWindowsAutomaticallyClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setJavaScriptCanOpenWindowsAutomatically(value)
    }
}

/*
 * Returns the wrapped WebSettings' flag for letting JavaScript open windows automatically, read on
 * each call.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsJavaScriptCanOpenWindowsAutomaticallyClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getJavaScriptCanOpenWindowsAutomatically()
}

/*
 * Returns whether JavaScript is enabled on the wrapped WebSettings, queried fresh on each
 * invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsJavascriptEnabledClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getJavaScriptEnabled()
}

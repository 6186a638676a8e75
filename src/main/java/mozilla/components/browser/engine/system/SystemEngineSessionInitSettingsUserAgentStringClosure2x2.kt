/*
 * Returns the user agent string currently held by the wrapped WebSettings on each call.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsUserAgentStringClosure2x2(
    private val settings: WebSettings
) : () -> String {
    override fun invoke(): String = settings.getUserAgentString()
}

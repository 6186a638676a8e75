/*
 * Replaces the wrapped WebSettings' user agent string with the given value each time it is
 * invoked.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsUserAgentStringClosure2x3(
    private val settings: WebSettings
) : (String) -> Unit {
    override fun invoke(value: String) {
        settings.setUserAgentString(value)
    }
}

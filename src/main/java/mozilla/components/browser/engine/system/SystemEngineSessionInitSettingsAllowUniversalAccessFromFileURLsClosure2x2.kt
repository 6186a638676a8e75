/*
 * Reads the allow-universal-access-from-file-URLs flag from the wrapped WebSettings each time it
 * is invoked, without caching.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsAllowUniversalAccessFromFileURLsClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getAllowUniversalAccessFromFileURLs()
}

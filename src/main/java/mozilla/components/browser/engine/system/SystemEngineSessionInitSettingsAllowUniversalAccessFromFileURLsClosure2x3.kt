/*
 * Writes the given Boolean straight into the wrapped WebSettings' universal file-URL access flag
 * on every invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsAllowUniversalAccessFromFileURLsClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setAllowUniversalAccessFromFileURLs(value)
    }
}

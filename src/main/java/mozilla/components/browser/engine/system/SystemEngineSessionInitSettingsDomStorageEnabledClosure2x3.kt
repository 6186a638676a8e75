/*
 * Enables or disables DOM storage on the wrapped WebSettings using the Boolean given on each call.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsDomStorageEnabledClosure2x3(
    private val settings: WebSettings
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        settings.setDomStorageEnabled(value)
    }
}

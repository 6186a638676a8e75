/*
 * Returns whether DOM storage is enabled on the wrapped WebSettings, queried anew on each
 * invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsDomStorageEnabledClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.getDomStorageEnabled()
}

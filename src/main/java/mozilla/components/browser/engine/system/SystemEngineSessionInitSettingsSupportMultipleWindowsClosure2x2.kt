/*
 * Returns the wrapped WebSettings' multiple-windows flag through its supportMultipleWindows query,
 * read on each invocation.
 */
package mozilla.components.browser.engine.system

import android.webkit.WebSettings

class SystemEngineSessionInitSettingsSupportMultipleWindowsClosure2x2(
    private val settings: WebSettings
) : () -> Boolean {
    override fun invoke(): Boolean = settings.supportMultipleWindows()
}

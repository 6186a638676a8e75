package shared.base.app.util

import shared.core.common.utils.signatureText

object AppUtils {
    /** A field's text in a request signature: empty when absent. */
    fun signatureOf(text: String?) = text.signatureText()
}

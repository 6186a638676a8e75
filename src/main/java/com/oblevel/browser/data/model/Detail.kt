package com.oblevel.browser.data.model

import androidx.annotation.Keep
import shared.base.app.util.AppUtils

/**
 * Only content feeds the signature; every other field may change freely without affecting it.
 */
@Keep
data class Detail(
    val content: String?,
    val contact: String?,
    val umengid: String?,
    var factory: String?,
    var model: String?,
    var version: String?,
    var androidVer: String
) {
    // Only the content takes part in the request signature.
    fun toSignatureString(): String {
        // The signature depends on content alone, so changing contact, device fields or versions
        // leaves it unchanged.
        return AppUtils.signatureOf(content)
    }
}

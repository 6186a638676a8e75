/*
 * Request body carrying a sign, an app id, an optional Detail and a timestamp; appid defaults to
 * APPID when omitted.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep

@Keep
data class CareRequest(
    val sign: String,
    val appid: String = APPID,
    val detail: Detail?,
    val ts: Long
) {
    companion object {
        const val APPID = "mobilebrowser"
    }
}

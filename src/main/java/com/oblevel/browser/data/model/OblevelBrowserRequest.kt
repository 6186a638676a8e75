/*
 * Bundles a sign string and optional content with the Device it belongs to.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep

@Keep
data class OblevelBrowserRequest(
    val sign: String,
    val content: String?,
    val device: Device
) {

    companion object {


    }
}

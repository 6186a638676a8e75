/*
 * Carries an app install's device, user and version details and flattens them into one string
 * through toSignatureString. Each field passes through signatureText or signatureNumber in a fixed
 * order, except ts, which is appended as its plain decimal text.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep
import shared.core.common.utils.signatureNumber
import shared.core.common.utils.signatureText

@Keep
data class Device(
    val androidId: String?,
    val brand: String? = null,
    val channel: String,
    val city: String?,
    val deviceId: String,
    val imei: String?,
    val model: String? = null,
    val network: Int? = null,
    val oaid: String?,
    val operator: Int? = null,
    val osVersion: String? = null,
    val platform: String = "android",
    val screenHeight: Int? = null,
    val screenWidth: Int? = null,
    val ts: Long,
    val userId: String? = null,
    val uuid: String? = null,
    val versionCode: Long,
    val versionName: String
) {

    // Concatenates every field in declaration order.
    fun toSignatureString(): String {

        // Changing the order of terms, or leaving out a newly added field, changes the resulting
        // string for the same data.
        return androidId.signatureText() +
            brand.signatureText() +
            channel.signatureText() +
            city.signatureText() +
            deviceId.signatureText() +
            imei.signatureText() +
            model.signatureText() +
            network.signatureNumber() +
            oaid.signatureText() +
            operator.signatureNumber() +
            osVersion.signatureText() +
            platform.signatureText() +
            screenHeight.signatureNumber() +
            screenWidth.signatureNumber() +
            ts +
            userId.signatureText() +
            uuid.signatureText() +
            versionCode.signatureNumber() +
            versionName.signatureText()
    }
}

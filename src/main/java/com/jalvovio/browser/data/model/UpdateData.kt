/*
 * Holds values that Gson deserializes, but unlike the other models here it is not Parcelable.
 */
package com.jalvovio.browser.data.model

import androidx.annotation.Keep

@Keep
data class UpdateData(
    val version: String?,
    val fileUrl: String?,
    val fileMd5: String?,
    val msg: String?,
    val silent: Boolean,
    val silentMobileNet: Int,
    val type: String
)

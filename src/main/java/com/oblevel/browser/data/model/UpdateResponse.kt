/*
 * Holds an update check result; code and msg have constructor defaults, and the other seven fields
 * must be supplied.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep

@Keep
data class UpdateResponse(
    val code: Int = -1,
    val msg: String = "",
    val version: String?,
    val fileUrl: String?,
    val fileMd5: String?,
    val message: String?,
    val silent: Boolean,
    val silentMobileNet: Int,
    val type: String
)

/*
 * Reply holding only a status code and a message, with no result payload.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep

@Keep
data class BaseResponse(
    val code: Int,
    val msg: String
)

/*
 * Generic reply with a status code, a message and an optional result of type T.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep

@Keep
data class BaseApiResponse<T : Any?>(
    val code: Int,
    val msg: String,
    val result: T?
)

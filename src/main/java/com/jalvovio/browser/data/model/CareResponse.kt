/*
 * Generic reply envelope whose T is fixed by each CareService method's declared return type.
 */
package com.jalvovio.browser.data.model

import androidx.annotation.Keep

@Keep
data class CareResponse<T>(val code : Int, val message : String, val result : T)

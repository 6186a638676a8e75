/*
 * Pairs a content string with a ts Long and an id that defaults to null.
 */
package com.jalvovio.browser.data.bean

import androidx.annotation.Keep

@Keep
data class SearchHistoryEntity(val id : Long? = null, val content : String, val ts : Long)

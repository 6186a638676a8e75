/*
 * Gson maps the JSON keys webname, website and webimg to title, schema and imageUrl.
 */
package com.oblevel.browser.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * addedToShortcut has no serialized name, and because it is a var it can be changed after
 * construction.
 */
@Keep
data class WebSiteBean(
    @SerializedName("webname")
    val title: String,
    @SerializedName("website")
    val schema: String,
    @SerializedName("webimg")
    val imageUrl: String,
    var addedToShortcut: Boolean = false
)

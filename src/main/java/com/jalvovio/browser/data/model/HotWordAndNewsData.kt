/*
 * Result of getHotWordsAndNews; each list is null when its JSON key, hotwords or hotnews, is
 * absent.
 */
package com.jalvovio.browser.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class HotWordAndNewsData(@SerializedName("hotwords") val hotWords : List<String>?, @SerializedName("hotnews") val hotNews : List<HotNews>?)

/*
 * Wraps any data source with a type and state, both defaulting to 1.
 */
package com.oblevel.browser.settings.bean

import androidx.annotation.Keep

@Keep
data class NewsStarHistoryBean(
     val dataSource: Any,
     val type:Int = 1,
     var state:Int = 1){

}

/*
 * Pairs a history visit with a mutable state and a group name.
 */
package com.oblevel.browser.settings.bean

import androidx.annotation.Keep

import mozilla.components.concept.storage.VisitInfo

@Keep
data class HistoryBean(val visitInfo: VisitInfo, var state:Int = 1, var groupName:String)

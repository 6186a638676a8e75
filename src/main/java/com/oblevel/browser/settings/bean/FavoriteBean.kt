/*
 * Pairs a stored bookmark entity with a mutable state that defaults to 1.
 */
package com.oblevel.browser.settings.bean

import androidx.annotation.Keep

import com.oblevel.browser.data.bean.BookmarksEntity

@Keep
data class FavoriteBean(var bookmarksEntity: BookmarksEntity, var state:Int = 1){

}

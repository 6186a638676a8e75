/*
 * Works as a bitmap callback: each call clears the shared canShowLoading flag, and a non-null
 * bitmap becomes MyTabViewHolder's placeholder.
 */
package com.oblevel.browser.home

import android.graphics.Bitmap
import core.browser.main.utils.LoadingState
import com.jalvovio.browser.components.MyTabViewHolder

object HomeFragmentThumbnailSetter : (Bitmap?) -> Unit {
    override fun invoke(thumbnail: Bitmap?) {
        LoadingState.canShowLoading.set(false)
        if (thumbnail != null) {
            MyTabViewHolder.placeholderBitmap = thumbnail
        }
    }
}

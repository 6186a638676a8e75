/*
 * A bitmap callback that always turns canShowLoading off first, then stores any non-null thumbnail
 * as the placeholder shared by MyTabViewHolder.
 */
package com.oblevel.browser.home

import android.graphics.Bitmap
import core.browser.main.utils.LoadingState
import com.jalvovio.browser.components.MyTabViewHolder

object HomeFragmentThumbnailUpdater : (Bitmap?) -> Unit {
    override fun invoke(thumbnail: Bitmap?) {
        LoadingState.canShowLoading.set(false)
        if (thumbnail != null) {
            MyTabViewHolder.placeholderBitmap = thumbnail
        }
    }
}

package com.oblevel.browser.home

import android.graphics.Bitmap
import app.browser.core.common.LoadingState
import app.browser.core.data.ThumbnailCache

/**
 * Hides the loading indicator even when no thumbnail arrives; a null bitmap keeps the previously
 * cached thumbnail.
 */
object HomeFragmentThumbnailSetter : (Bitmap?) -> Unit {
    override fun invoke(thumbnail: Bitmap?) {
        LoadingState.canShowLoading.set(false)
        if (thumbnail != null) {
            ThumbnailCache.thumbnail = thumbnail
        }
    }
}

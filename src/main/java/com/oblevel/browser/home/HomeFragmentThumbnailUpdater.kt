package com.oblevel.browser.home

import android.graphics.Bitmap
import app.browser.core.common.LoadingState
import app.browser.core.data.ThumbnailCache

/**
 * Same as the setter: loading always stops, and null leaves the cached thumbnail untouched.
 */
object HomeFragmentThumbnailUpdater : (Bitmap?) -> Unit {
    override fun invoke(thumbnail: Bitmap?) {
        LoadingState.canShowLoading.set(false)
        if (thumbnail != null) {
            ThumbnailCache.thumbnail = thumbnail
        }
    }
}

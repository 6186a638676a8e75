/*
 * Stand-in for Mozilla Android Components' browser-thumbnails ThumbnailStorage (not served here):
 * the tabs' thumbnails, as the store keeps them (BrowserThumbnails writes them there).
 */
package mozilla.components.browser.thumbnails.storage

import android.graphics.Bitmap
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.concept.base.images.ImageLoadRequest

class ThumbnailStorage(private val store: BrowserStore) {
    /** The thumbnail of the request's tab, or null when none was taken. */
    fun loadThumbnail(request: ImageLoadRequest): Bitmap? = store.state.thumbnails[request.id]
}

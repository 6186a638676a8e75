/*
 * Stand-in for Mozilla Android Components' browser-thumbnails ThumbnailLoader (not served here):
 * puts a tab's stored thumbnail into an ImageView, or clears it when there is none.
 */
package mozilla.components.browser.thumbnails.loader

import android.widget.ImageView
import mozilla.components.browser.thumbnails.storage.ThumbnailStorage
import mozilla.components.concept.base.images.ImageLoadRequest
import mozilla.components.concept.base.images.ImageLoader

class ThumbnailLoader(private val storage: ThumbnailStorage) : ImageLoader {
    override fun loadIntoView(view: ImageView, request: ImageLoadRequest) {
        view.setImageBitmap(storage.loadThumbnail(request))
    }
}

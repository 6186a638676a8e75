/*
 * Stand-in for Mozilla Android Components' concept-base images (not served here): a request for the
 * picture of an id at a size, and a loader that puts it into an ImageView.
 */
package mozilla.components.concept.base.images

import android.widget.ImageView

data class ImageLoadRequest(val id: String, val size: Int)

interface ImageLoader {
    fun loadIntoView(view: ImageView, request: ImageLoadRequest)
}

package app.base.android.ext.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.jalvovio.browser.R

fun requestManager(context: Context): RequestManager = Glide.with(context)

/** The site-icon request: the globe until the icon comes. */
fun RequestManager.iconLoader(): RequestBuilder<Drawable> = asDrawable().placeholder(R.drawable.ic_site_icon)

/** Loads the icon of the site of [url] into [view]. */
fun loadImage(builder: RequestBuilder<Drawable>, view: ImageView, url: String) {
    val uri = Uri.parse(url)
    if (uri.scheme != "http" && uri.scheme != "https" || uri.host.isNullOrEmpty()) {
        view.setImageResource(R.drawable.ic_site_icon)
        return
    }
    builder.load("${uri.scheme}://${uri.host}/favicon.ico").into(view)
}

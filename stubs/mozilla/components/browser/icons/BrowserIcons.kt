/*
 * Stand-in for Mozilla Android Components' BrowserIcons (browser-icons, not served here): shows a
 * site's icon in a view. It has no network or disk loaders, so it draws the icon the library falls
 * back to: the host's first letter on a circle coloured by the host.
 */
package mozilla.components.browser.icons

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.net.Uri
import android.widget.ImageView
import kotlin.math.abs

class BrowserIcons {
    fun loadIntoView(view: ImageView, request: IconRequest) {
        val host = Uri.parse(request.url).host?.removePrefix("www.") ?: request.url
        val letter = host.firstOrNull { it.isLetterOrDigit() }?.uppercase() ?: "?"
        val size = (40 * view.resources.displayMetrics.density).toInt()
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = COLORS[abs(host.hashCode() % COLORS.size)] }
        val canvas = Canvas(bitmap)
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint)
        paint.color = Color.WHITE
        paint.textSize = size / 2f
        paint.textAlign = Paint.Align.CENTER
        canvas.drawText(letter, size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint)
        view.setImageBitmap(bitmap)
    }

    private companion object {
        val COLORS = intArrayOf(0xFF1E88E5.toInt(), 0xFF43A047.toInt(), 0xFFF4511E.toInt(), 0xFF8E24AA.toInt(), 0xFF00897B.toInt())
    }
}

/** The site whose icon is wanted. */
data class IconRequest(val url: String)

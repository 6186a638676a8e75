/*
 * Stand-in for Mozilla Android Components' browser-tabstray TabThumbnailView (not served here): the
 * image of a tab's page in a tabs tray row.
 */
package mozilla.components.browser.tabstray.thumbnail

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class TabThumbnailView(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs)

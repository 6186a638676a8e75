/*
 * Binds stored shortcuts to item_list_shortcuts rows through BaseQuickAdapter, which calls convert
 * once for each row shown. A row shows either the site's own icon or one loaded from its iconUrl,
 * along with its title and a close icon that appears only in edit mode.
 */
package com.jalvovio.browser.home.adapter

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import app.browser.core.home.model.ShortcutItem
import app.common.base.util.AppUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvovio.browser.R

class ShortcutsMainAdapter : BaseQuickAdapter<ShortcutItem, BaseViewHolder>(R.layout.item_list_shortcuts) {

    /**
     * convert reads this only while binding, so after a change the rows must be redrawn, for
     * example with notifyDataSetChanged, before the close icons appear or disappear.
     */
    var showClose = false

    /** The manager's edit mode: the close icons show while it is on. */
    var editMode by this::showClose

    override fun convert(holder: BaseViewHolder, item: ShortcutItem) {
        val itemView = holder.itemView

        // Without an iconUrl, the icon is looked up by the shortcut's address; otherwise Glide
        // loads the iconUrl and shows ic_icons until it arrives.
        if (item.iconUrl.isNullOrBlank()) {
            AppUtils.loadIcon(
                AppUtils.components(itemView.context).icons,
                itemView.findViewById<AppCompatImageView>(R.id.ivIconShortcutsItem),
                item.url
            )
        } else {
            AppUtils.glideWith(holder.itemView)
                .load(item.iconUrl)
                .placeholder(R.drawable.ic_icons)
                .into(itemView.findViewById<AppCompatImageView>(R.id.ivIconShortcutsItem))
        }

        itemView.findViewById<TextView>(R.id.tvTitleShortcutsItem).run {
            text = item.title
        }

        itemView.findViewById<AppCompatImageView>(R.id.ivCloseShortcutsItem).run {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the row.
            visibility = if (showClose) View.VISIBLE else View.GONE
        }
    }
}

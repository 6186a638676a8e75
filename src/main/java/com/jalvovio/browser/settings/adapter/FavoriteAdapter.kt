/*
 * Binds FavoriteBean rows to item_favorite views, showing each bookmark's title (or its URL when
 * the title is missing), its URL and a favicon loaded from that URL. The bean's state field
 * decides whether the checkbox is hidden, unticked or ticked. Clicks on the checkbox and the row,
 * and touches on the move handle, go to listener objects that are given this adapter and the
 * position from bind time.
 */
package com.jalvovio.browser.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.oblevel.browser.settings.bean.FavoriteBean
import app.browser.core.settings.listener.FavoriteCheckListener
import app.browser.core.settings.listener.FavoriteItemClickListener
import app.browser.core.settings.listener.FavoriteTouchListener
import app.base.android.ext.util.loadImage
import app.base.android.ext.util.requestManager
import app.base.android.ext.util.iconLoader

class FavoriteAdapter (val context: Context, private val items: MutableList<FavoriteBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Stays null until a caller sets it; this adapter never calls it itself.
     */
    var listener : ItemActionListener? = null

    interface ItemActionListener {
        fun onFavoriteChecked(isChecked: Boolean, bean: FavoriteBean, position: Int)
        fun onPositionClick(position: Int)
    }

    /**
     * Returns the list the adapter works on, not a copy, so a caller that changes it changes what
     * the adapter binds.
     */
    fun getItems() = items

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val beanWrapper = items[position]
        val favoriteEntity = beanWrapper.bookmarksEntity
        val title = favoriteEntity.title
        // A null, empty or blank title falls back to the URL, so the title row is never left empty
        // while a URL exists.
        if (title.isNullOrBlank()) {
            viewHolder.titleView.text = favoriteEntity.url
        } else {
            viewHolder.titleView.text = favoriteEntity.title
        }
        viewHolder.addressView.text = favoriteEntity.url

        // The favicon is loaded only when the URL is non-null; otherwise the icon keeps whatever
        // the recycled holder last showed.
        favoriteEntity.url?.let {
            val builder = requestManager(context).iconLoader()
            loadImage(builder, viewHolder.iconView, favoriteEntity.url!!)
        }

        // State 1 only hides the checkbox and keeps its ticked value, so the value is set again
        // when the row goes back to state 2 or 3.
        when (beanWrapper.state) {
            1 -> {
                //check状态隐藏
                viewHolder.checkState.visibility = View.GONE
            }
            2 -> {
                viewHolder.checkState.visibility = View.VISIBLE
                viewHolder.checkState.isChecked = false
            }
            3 -> {
                viewHolder.checkState.visibility = View.VISIBLE
                viewHolder.checkState.isChecked = true
            }
        }

        viewHolder.checkState.setOnClickListener(FavoriteCheckListener(this, viewHolder, position))
        viewHolder.faviconView.setOnClickListener(FavoriteItemClickListener(this, beanWrapper, viewHolder, position))
        // The touch listener keeps the bind-time position, so after a move the moved rows must be
        // rebound, or the handle reports the old index.
        viewHolder.moveView.setOnTouchListener(FavoriteTouchListener(this, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_favorite, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val faviconView = itemView.findViewById<View>(R.id.favicon_item)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val addressView = itemView.findViewById<TextView>(R.id.adress)
        val moveView = itemView.findViewById<ImageView>(R.id.move)
        val checkState = itemView.findViewById<CheckBox>(R.id.check_state)
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
    }
}

/*
 * Binds a mixed list of saved and read news items to item_news_star_history views. The type of
 * each NewsStarHistoryBean decides how its dataSource is cast: 1 is read as a ReadFavoriteEntity
 * and 2 as a ReadHistoryEntity. Both fill the title, a "time source" hint, a video badge and a
 * rounded thumbnail. When images are blocked, or the entity has no images, Glide is told to clear
 * the view, so a recycled holder never shows another row's picture. setData swaps the content of
 * the same list in place and refreshes the whole view.
 */
package com.jalvovio.browser.settings.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.ReadFavoriteEntity
import com.oblevel.browser.data.bean.ReadHistoryEntity
import com.oblevel.browser.settings.bean.NewsStarHistoryBean
import com.jalvovio.browser.utils.Utils.formatRelativeTime as formatTime
import app.browser.core.settings.listener.NewsStarCheckListener
import app.browser.core.settings.listener.NewsStarItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import app.base.android.ext.util.dp2px

class NewsStarHistoryAdapter (val context: Context, val items: MutableList<NewsStarHistoryBean>, val shouldBlockImages: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Stays null until a caller sets it; this adapter never calls it itself.
     */
    var listener : ItemCheckListener? = null
    interface ItemCheckListener {
        fun onNewsChecked(isChecked: Boolean, bean: NewsStarHistoryBean, position: Int)
    }

    /** The listener under the name the news page implements. */
    interface OnItemCheckedListener : ItemCheckListener {
        fun onItemChecked(checked: Boolean, bean: NewsStarHistoryBean, index: Int)

        override fun onNewsChecked(isChecked: Boolean, bean: NewsStarHistoryBean, position: Int) =
            onItemChecked(isChecked, bean, position)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    //圆角6dp的图片选项
    var requestOptions = RequestOptions.bitmapTransform(RoundedCorners(dp2px(6f)))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val beanWrapper = items[position]
        // A type other than 1 or 2 skips both branches, so the title, hint, badge and image keep
        // the recycled holder's values; only the checkbox state below is still applied.
        if (beanWrapper.type == 1) {
            val favoriteEntity = beanWrapper.dataSource as ReadFavoriteEntity
            viewHolder.titleView.text = favoriteEntity.title
            val timeStr = formatTime(favoriteEntity.ts)
            // The hint is the relative time, one space, then the source, for example a time string
            // followed by a space and the source name.
            viewHolder.hintView.text = "${timeStr} " + favoriteEntity.source

            if (favoriteEntity.isVideo) {
                viewHolder.videoIconView.visibility = View.VISIBLE
            } else {
                viewHolder.videoIconView.visibility = View.GONE
            }
            // Only the first image is shown, scaled to 95×71dp with a placeholder while it loads;
            // shouldBlockImages is fixed at construction, so changing it needs a new adapter.
            if (favoriteEntity.images.isNotEmpty() && !shouldBlockImages) {
                val builder = Glide.with(context)
                    .load(favoriteEntity.images[0])
                    .override(dp2px(95f), dp2px(71f))
                    .placeholder(R.drawable.ic_news_placeholder)
                    .apply(requestOptions)
                builder.into(viewHolder.iconView)
            } else {
                // Clearing cancels any load still running for this view and empties it, which
                // stops a late load from an earlier row landing here.
                Glide.with(context).clear(viewHolder.iconView)
            }

        } else if (beanWrapper.type == 2) {
            val historyEntity = beanWrapper.dataSource as ReadHistoryEntity
            viewHolder.titleView.text = historyEntity.title
            val timeStr = formatTime(historyEntity.ts)
            viewHolder.hintView.text = "${timeStr} " + historyEntity.source

            if (historyEntity.isVideo) {
                viewHolder.videoIconView.visibility = View.VISIBLE
            } else {
                viewHolder.videoIconView.visibility = View.GONE
            }

            if (historyEntity.images.isNotEmpty() && !shouldBlockImages) {
                val builder = Glide.with(context)
                    .load(historyEntity.images[0])
                    .override(dp2px(95f), dp2px(71f))
                    .placeholder(R.drawable.ic_news_placeholder)
                    .apply(requestOptions)
                builder.into(viewHolder.iconView)
            } else {
                Glide.with(context).clear(viewHolder.iconView)
            }
        }

        // State 1 hides the checkbox, 2 shows it unticked and 3 shows it ticked.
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

        // Both listeners keep the bind-time position, so structural changes need a rebind before
        // clicks report the right index.
        viewHolder.checkState.setOnClickListener(NewsStarCheckListener(this, viewHolder, position))
        viewHolder.itemLayout.setOnClickListener(NewsStarItemClickListener(this, beanWrapper, viewHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_news_star_history, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemLayout = itemView.findViewById<ConstraintLayout>(R.id.item_news)
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val hintView = itemView.findViewById<TextView>(R.id.hint)
        val checkState = itemView.findViewById<CheckBox>(R.id.check_state)
        val videoIconView = itemView.findViewById<ImageView>(R.id.video)
    }

    /**
     * The list is cleared before detail is copied in, so detail must not be items itself, or the
     * adapter ends up empty; notifyDataSetChanged then rebinds every visible row.
     */
    fun setData(detail: List<NewsStarHistoryBean>) {
        items.clear()
        items.addAll(detail)
        notifyDataSetChanged()
    }
}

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
import com.kwad.sdk.R
import com.jalvovio.browser.data.bean.ReadFavoriteEntity
import com.jalvovio.browser.data.bean.ReadHistoryEntity
import com.jalvovio.browser.settings.bean.NewsStarHistoryBean
import app.browser.core.common.time.formatTime
import app.browser.core.settings.listener.NewsStarCheckListener
import app.browser.core.settings.listener.NewsStarItemClickListener
import o.g.a.c
import o.g.a.m.r.c.y
import o.g.a.q.e
import app.base.android.ext.util.dp2px

/**
 * One adapter lists read favorites (type 1) and read history (type 2). shouldBlockImages is fixed
 * for the whole life of the adapter.
 */
class NewsStarHistoryAdapter (val context: Context, val items: MutableList<NewsStarHistoryBean>, val shouldBlockImages: Boolean)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    var listener : ItemCheckListener? = null
    interface ItemCheckListener {
        fun onNewsChecked(isChecked: Boolean, bean: NewsStarHistoryBean, position: Int)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    //圆角6dp的图片选项
    var requestOptions = e().u(y(dp2px(6f)), true)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val beanWrapper = items[position]
        // dataSource must be a ReadFavoriteEntity for type 1 and a ReadHistoryEntity for type 2,
        // or the cast throws ClassCastException. Other types set no title or hint.
        if (beanWrapper.type == 1) {
            val favoriteEntity = beanWrapper.dataSource as ReadFavoriteEntity
            viewHolder.titleView.text = favoriteEntity.title
            val timeStr = formatTime(favoriteEntity.ts)
            // The hint is the formatted time, then a space, then the source.
            viewHolder.hintView.text = "${timeStr} " + favoriteEntity.source

            if (favoriteEntity.isVideo) {
                viewHolder.videoIconView.visibility = View.VISIBLE
            } else {
                viewHolder.videoIconView.visibility = View.GONE
            }
            // Only the first image is used. Nothing is requested when the list is empty or images
            // are blocked.
            if (favoriteEntity.images.isNotEmpty() && !shouldBlockImages) {
                // The 95 by 71 dp size and the shared 6 dp options are converted with dp2px, so
                // they scale with screen density.
                val builder = c.d(context)
                    .m(favoriteEntity.images[0])
                    .o(dp2px(95f), dp2px(71f))
                    .h(2131231439)
                    .y_3(requestOptions)
                builder.C(viewHolder.iconView)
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

            // Same rule as the favorite branch: only the first image, and only when images are not
            // blocked.
            if (historyEntity.images.isNotEmpty() && !shouldBlockImages) {
                val builder = c.d(context)
                    .m(historyEntity.images[0])
                    .o(dp2px(95f), dp2px(71f))
                    .h(2131231439)
                    .y_3(requestOptions)
                builder.C(viewHolder.iconView)
            }
        }

        // State 1 hides the check box, and 2 and 3 show it unchecked or checked. Any other value
        // leaves the reused box unchanged.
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

        viewHolder.checkState.setOnClickListener(NewsStarCheckListener(this, viewHolder, position))
        viewHolder.itemLayout.setOnClickListener(NewsStarItemClickListener(this, beanWrapper, viewHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(2131558503, parent, false)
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
     * Replaces the contents in place. items is the list passed to the constructor, so a caller
     * still holding that list sees the change. notifyDataSetChanged rebinds every row, which also
     * refreshes the positions the listeners captured.
     */
    fun setData(detail: List<NewsStarHistoryBean>) {
        items.clear()
        items.addAll(detail)
        notifyDataSetChanged()
    }
}

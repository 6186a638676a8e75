/*
 * Binds HistoryBean rows to item_history views with title (or URL), URL and favicon, and works out
 * group headers from the groupName of neighbouring rows. The header checks only compare each row
 * with the one before it, so they depend on rows of the same group being next to each other in
 * items. Checkbox and row clicks go to listener objects built on each bind with this adapter, the
 * holder and the bind-time position.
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
import com.oblevel.browser.settings.bean.HistoryBean
import app.browser.core.settings.listener.HistoryCheckListener
import app.browser.core.settings.listener.HistoryItemClickListener
import app.base.android.ext.util.loadImage
import app.base.android.ext.util.requestManager
import app.base.android.ext.util.iconLoader

/**
 * The constructor's list is used as it is, so callers must keep it sorted by group for the header
 * logic to hold.
 */
class HistoryAdapter (val context: Context, val items: MutableList<HistoryBean>) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){

    /**
     * Stays null until a caller sets it; this adapter never calls it itself.
     */
    var listener : ItemCheckListener? = null
    interface ItemCheckListener {
        fun onHistoryChecked(isChecked: Boolean, bean: HistoryBean, position: Int)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * A row starts a group when it is the first row or when its groupName differs from the row
     * above. For example, groups Today, Today, Yesterday give headers at positions 0 and 2. The
     * position must be within 0 until itemCount.
     */
    fun isItemHeader(position: Int): Boolean {
        if (position == 0) {
            return true
        } else {
            return items[position-1].groupName != items[position].groupName
        }
    }

    fun getGroupName(position: Int): String {
        return items[position].groupName
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val beanWrapper = items[position]
        val historyEntity = beanWrapper.visitInfo
        val title = historyEntity.title
        // A null or blank title falls back to the URL.
        if (title.isNullOrBlank()) {
            viewHolder.titleView.text = historyEntity.url
        } else {
            viewHolder.titleView.text = historyEntity.title
        }
        viewHolder.hintView.text = historyEntity.url

        // The favicon is requested for every row, so a recycled holder gets a fresh load each
        // time.
        val builder = requestManager(context).iconLoader()
        loadImage(builder, viewHolder.iconView, historyEntity.url)

        // State 1 hides the checkbox, 2 shows it unticked and 3 shows it ticked; other values
        // leave it as the holder last had it.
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

        viewHolder.checkState.setOnClickListener(HistoryCheckListener(this, viewHolder, position))
        viewHolder.itemLayout.setOnClickListener(HistoryItemClickListener(this, beanWrapper, viewHolder, position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false)
        return ViewHolder(itemView)
    }

    class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        val itemLayout = itemView.findViewById<ConstraintLayout>(R.id.item_history)
        val iconView = itemView.findViewById<ImageView>(R.id.icon)
        val titleView = itemView.findViewById<TextView>(R.id.title)
        val hintView = itemView.findViewById<TextView>(R.id.hint)
        val checkState = itemView.findViewById<CheckBox>(R.id.check_state)
    }
}

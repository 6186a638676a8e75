/*
 * Shows history visits in the shortcuts picker, one row per visit with a title, link, site icon
 * and an add button. setList swaps in new rows. onBindViewHolder fills each row and hands its add
 * button a ShortcutClickListener that carries this adapter, the row's entity, its holder and its
 * position. The history tab registers through setOnItemClickListener, and its
 * addShortcutFromHistory serves as onAddClicked.
 */
package com.jalvovio.browser.home.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.browser.core.home.adapter.ShortcutClickListener
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.VisitHistoryEntity
import mozilla.components.feature.downloads.roundview.RoundTextView

class HistoryCutsAdapter(
    private val mContext: Context,
    private val mList: MutableList<VisitHistoryEntity>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Null until a listener is registered.
     */
    var listener: OnItemActionListener? = null

    /** The history tab's listener, under the name it registers with. */
    fun setOnItemClickListener(listener: HistoryItemClickListener) {
        this.listener = listener
    }

    /** Shows [items] in place of the rows shown. */
    fun setList(items: List<VisitHistoryEntity>) {
        // mList is the list passed to the constructor, so this clears and refills the caller's own
        // list, not a copy.
        mList.clear()
        mList.addAll(items)
        // Rebinds every row, which also refreshes each add button's label and position.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_list_shortcuts_history, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val entity = mList[position]

        val title = entity.title
        // A visit with a null, empty or blank title shows its URL on both lines.
        if (title.isNullOrBlank()) {
            viewHolder.title.text = entity.url
        } else {
            viewHolder.title.text = entity.title
        }
        viewHolder.link.text = entity.url

        AppUtils.loadIcon(
            AppUtils.components(mContext).icons,
            viewHolder.icon,
            entity.url
        )

        // The button text depends only on addedToShortcut, so the entity's flag must change before
        // a rebind can show the other label.
        if (entity.addedToShortcut) {
            viewHolder.addButton.text = mContext.getString(R.string.awesome_bar_view_history_icon_shortcut_added_remove_text)
        } else {
            viewHolder.addButton.text = mContext.getString(R.string.awesome_bar_history_icon_add_to_shortcut_text)
        }

        // The position is captured at bind time and is stale if rows move without a rebind.
        viewHolder.addButton.setOnClickListener(ShortcutClickListener(this, entity, viewHolder, position))
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val icon: ImageView = itemView.findViewById(R.id.ivIconUCShortcutsItem)
        val title: TextView = itemView.findViewById(R.id.tvTitleUCShortcutsItem)
        val link: TextView = itemView.findViewById(R.id.tvLinkUCShortcutsItem)
        val addButton: RoundTextView = itemView.findViewById(R.id.tvAddUCShortcutsItem)
    }

    interface OnItemActionListener {
        fun onAddClicked(entity: VisitHistoryEntity, position: Int)
    }

    /** [OnItemActionListener] under the history tab's names: the add button adds the visit. */
    interface HistoryItemClickListener : OnItemActionListener {
        fun addShortcutFromHistory(historybean: VisitHistoryEntity, position: Int)

        /**
         * Implementers only write addShortcutFromHistory; onAddClicked forwards to it unchanged.
         */
        override fun onAddClicked(entity: VisitHistoryEntity, position: Int) = addShortcutFromHistory(entity, position)
    }
}

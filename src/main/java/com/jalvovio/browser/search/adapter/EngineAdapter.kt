/*
 * Shows search engines in a RecyclerView, each row with an icon loaded through Glide and a name,
 * and passes row clicks to an ItemClickListener. Rows are inflated in onCreateViewHolder and
 * filled in onBindViewHolder from mList.
 */
package com.jalvovio.browser.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.jalvovio.browser.R
import com.oblevel.browser.data.model.StartupConfigResponse
import shared.browser.core.search.adapter.ItemClickListener

/**
 * mList is a var, and getItemCount and onBindViewHolder read it on each call, so a replaced list
 * shows on later binds.
 */
class EngineAdapter(val mContext: Context, var mList: List<StartupConfigResponse.Engine>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var listener: OnItemClickListener? = null

    /**
     * Replaces any listener set earlier; listener stays null until this is called.
     */
    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }


    override fun getItemCount(): Int {

        return mList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes this ViewHolder; a holder of
        // another type would throw ClassCastException.
        val viewHolder = (holder as ViewHolder)

        val engine = mList[position]
        viewHolder.let {
            // Glide replaces an earlier request on the same ImageView, so a recycled row shows the
            // icon of the engine bound last.
            Glide.with(mContext).load(engine.icon).into(it.iconView)
            it.nameView.text =engine.name
        }

        // A new click handler is set on each bind, holding the position as it was at that bind.
        holder.itemView.setOnClickListener(ItemClickListener(this, position))


    }

    /**
     * The parent supplies layout params, while attachToRoot stays false because RecyclerView adds
     * the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.search_engine_item, parent, false)
        )
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.name)
        val iconView: ImageView = itemView.findViewById(R.id.icon)
    }


    interface OnItemClickListener {
        fun onItemClick(itemView: View, engine: StartupConfigResponse.Engine, position: Int)
    }
}

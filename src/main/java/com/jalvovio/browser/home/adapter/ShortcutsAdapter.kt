/*
 * RecyclerView adapter for shortcut tiles that inflates item_shortcuts rows. Its ViewHolder finds
 * each tile's root, label, icon, top area and close icon.
 */
package com.jalvovio.browser.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R

class ShortcutsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(null).inflate(R.layout.item_shortcuts, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, i: Int) {
        throw NullPointerException()
    }

    override fun getItemViewType(position: Int): Int {
        throw NullPointerException()
    }

    override fun getItemCount(): Int = throw NullPointerException()

    /**
     * Every view is looked up once, when the holder is created, so binding reuses these fields
     * rather than searching the row again. The IDs must exist in item_shortcuts with these view
     * types, or the cast fails here.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val root: RelativeLayout = itemView.findViewById(R.id.item)

        val label: TextView = itemView.findViewById(R.id.textView)

        val icon: ImageView = itemView.findViewById(R.id.imageView)

        val top: RelativeLayout = itemView.findViewById(R.id.top)

        val closeIcon: ImageView = itemView.findViewById(R.id.close)
    }
}

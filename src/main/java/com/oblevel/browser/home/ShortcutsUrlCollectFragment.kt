/*
 * Lists bookmark entries, each with an add button, and turns a tapped entry into a shortcut
 * through the activity-scoped ShortcutsViewModel. onViewCreated registers the add label as a
 * child-click view and hands those clicks to CollectItemClickListener, which reads the entry back
 * from the fragment's adapter data. It also starts UrlCollectLoader with launchWhenResumed, so
 * that block runs only while the fragment is resumed. UrlCollectAdapter draws each entry's icon,
 * title, link and an add or already-added label.
 */
package com.oblevel.browser.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import app.common.base.util.AppUtils
import app.browser.core.common.Analytics
import com.jalvovio.browser.home.ShortcutsViewModel
import app.browser.core.shortcuts.UrlCollectLoader
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.BookmarksEntity
import mozilla.components.feature.downloads.roundview.RoundTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class ShortcutsUrlCollectFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments of that activity share this instance. The first
     * access must come after the fragment is attached, or requireActivity throws.
     */
    val shortcutsViewModel: ShortcutsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShortcutsViewModel::class.java)
    }

    /**
     * The click listener reads fragment.adapter.data, so this must stay the same adapter that is
     * set on the RecyclerView.
     */
    var adapter = UrlCollectAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_url_collect_shortcuts, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val rvCollectShortcuts = view.findViewById<RecyclerView>(R.id.rvCollectShortcuts)
        (rvCollectShortcuts.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        // Only views registered here trigger onItemChildClick.
        adapter.addChildClickViewIds(R.id.tvAddUCShortcutsItem)
        adapter.setOnItemChildClickListener(CollectItemClickListener(rvCollectShortcuts, this))
        rvCollectShortcuts.adapter = adapter

        lifecycleScope.launchWhenResumed(UrlCollectLoader(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class CollectItemClickListener(view: RecyclerView, val fragment: ShortcutsUrlCollectFragment) :
        OnItemChildClickListener {
        /**
         * position indexes the adapter data directly. Entries already marked addedToShortcut are
         * ignored.
         */
        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
            val item = fragment.adapter.data[position]
            if (!item.addedToShortcut) {
                val entity = fragment.adapter.data[position]
                fragment.shortcutsViewModel.addShortcut(entity)
                // Two events share one name: the scene bookmark one is always sent, and the url
                // one only when the URL is non-null.
                Analytics.track("use_add_shortcut", mapOf("scene" to "bookmark"))
                entity.url?.let {
                    Analytics.track("use_add_shortcut", mapOf("url" to it))
                }
            }
        }
    }

    class UrlCollectAdapter :
        BaseQuickAdapter<BookmarksEntity, BaseViewHolder>(
            R.layout.item_url_collect_shortcuts, null
        ) {
        override fun convert(holder: BaseViewHolder, item: BookmarksEntity) {
            val itemView = holder.itemView
            // The icon is loaded only for entries that have a URL.
            item.url?.let {
                val icons = AppUtils.components(itemView.context).icons
                val ivIcon = itemView.findViewById<ImageView>(com.oblevel.browser.R.id.ivIconUCShortcutsItem)
                AppUtils.loadIcon(
                    icons, ivIcon, it
                )
            }

            // A null or blank title such as "  " falls back to the URL, so both text views then
            // show the same string.
            val title = if (item.title.isNullOrBlank()) {
                item.url
            } else {
                item.title
            }
            val tvTitle = itemView.findViewById<TextView>(com.oblevel.browser.R.id.tvTitleUCShortcutsItem)
            tvTitle.text = title

            val tvLink = itemView.findViewById<TextView>(com.oblevel.browser.R.id.tvLinkUCShortcutsItem)
            tvLink.text = item.url

            val tvAdd = itemView.findViewById<RoundTextView>(com.oblevel.browser.R.id.tvAddUCShortcutsItem)
            // The label follows addedToShortcut: add_already once the entry is added, otherwise
            // add.
            val stringId =
                if (item.addedToShortcut) {
                    R.string.add_already
                } else {
                    R.string.add
                }
            tvAdd.text = itemView.context.getString(stringId)
        }
    }
}

/*
 * Shows a list of recommended websites from an activity-scoped ShortcutsViewModel and lets the
 * user add any of them to shortcuts. onViewCreated attaches the adapter to the RecyclerView and
 * wires the add button. Each tap asks the view model to add the site and logs an analytics event.
 * The fragment collects the view model's commonUseSites flow and replaces the whole adapter list
 * on every emission, so the labels follow the latest addedToShortcut values.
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
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.jalvovio.browser.R
import com.oblevel.browser.data.model.WebSiteBean
import app.browser.core.common.Analytics as StatsTracker
import com.jalvovio.browser.home.ShortcutsViewModel
import kotlinx.coroutines.flow.collect

class ShortcutsCommonUseFragment : Fragment() {

    /**
     * Scoped to the activity, so fragments in the same activity that ask for ShortcutsViewModel
     * get this same instance and its state; the lazy getter must first run after the fragment is
     * attached, since requireActivity throws before that.
     */
    private val viewModel: ShortcutsViewModel by lazy {
        ViewModelProvider(requireActivity()).get(ShortcutsViewModel::class.java)
    }

    /**
     * Created with the fragment rather than the view, so the same adapter is reattached if the
     * view is recreated.
     */
    private val adapter = CommonUseAdapter()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_common_use_shortcuts, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RecyclerView>(R.id.rvCommonUseShortcuts).apply {
            adapter = this@ShortcutsCommonUseFragment.adapter.apply {

                // The id has to be registered, or setOnItemChildClickListener does not fire for
                // taps on that child view.
                addChildClickViewIds(R.id.tvAddCUShortcutsItem)
                setOnItemChildClickListener { _, _, position ->
                    //add to shortcuts
                    val webSite = this.data[position]
                    // Items already marked as added are skipped, so repeated taps do not call
                    // addShortcut or log the event again.
                    if (webSite.addedToShortcut) return@setOnItemChildClickListener
                    viewModel.addShortcut(webSite)
                    StatsTracker.trackEvent("use_add_shortcut", mapOf("scene" to "recommend"))
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            // setList replaces all data, so an item whose addedToShortcut turns true is rebound
            // with the already-added label.
            viewModel.commonUseSites.collect { adapter.setList(it) }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    class CommonUseAdapter : BaseQuickAdapter<WebSiteBean, BaseViewHolder>(R.layout.item_common_use_shortcuts) {

        override fun convert(holder: BaseViewHolder, item: WebSiteBean) = with(holder.itemView) {
            Glide.with(context).load(item.imageUrl).into(findViewById<ImageView>(R.id.ivIconCUShortcutsItem))
            findViewById<TextView>(R.id.tvTitleCUShortcutsItem).text = item.title
            // The label comes from the flag: true shows add_already, false shows add.
            findViewById<TextView>(R.id.tvAddCUShortcutsItem).text = context.getString(if (item.addedToShortcut) R.string.add_already else R.string.add)
        }

    }

}

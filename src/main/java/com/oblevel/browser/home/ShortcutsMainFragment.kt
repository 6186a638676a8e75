/*
 * Screen for managing shortcuts: a reorderable list of current shortcuts above, with tabs below
 * hosting the favorites and history pickers. onCreateView logs an entry event and inflates the
 * layout; onViewCreated wires the toolbar, the adapter's listeners, the drag helper and the tabs,
 * then observes the activity-scoped view model's shortcutsFlow through ShortcutsMainObserver. A
 * long press enters edit mode, the close icon deletes by url, and the complete button leaves edit
 * mode and navigates up, each through its own listener class. Those listeners reach back into the
 * public fields orderChanged, tvCompleteMainShortcuts, shortcutsAdapter and viewModel.
 */
package com.oblevel.browser.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.browser.core.common.Analytics
import app.browser.core.common.TabPagerAdapter
import app.browser.core.shortcuts.ShortcutsMainObserver
import com.jalvovio.browser.home.ShortcutsViewModel
import com.jalvovio.browser.home.adapter.ShortcutsMainAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.ShortcutsEntity
import java.util.Collections

/**
 * 快捷方式管理
 */
class ShortcutsMainFragment : Fragment() {
    /**
     * Set to true after a drag move; the complete listener resets it.
     */
    var orderChanged = false
    lateinit var rvMainShortcuts: RecyclerView
    lateinit var callback: ItemTouchHelper
    lateinit var tipView: TextView
    lateinit var tvCompleteMainShortcuts: TextView
    lateinit var ivMainShortcutsAdd: AppCompatImageView
    /**
     * Indexed by tab position, so it must stay in step with tabFragments: 0 is
     * ShortcutsUrlCollectFragment, 1 is ShortcutsHistoryFragment.
     */
    val tabTitles = arrayListOf("收藏", "历史")
    val tabFragments = mutableListOf<Fragment>()
    /**
     * Created once with the fragment, so its data and editMode outlive view recreation.
     */
    val shortcutsAdapter = ShortcutsMainAdapter()
    val viewModel by lazy { ViewModelProvider(requireActivity()).get(ShortcutsViewModel::class.java) }
    val touchCallback = object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            // Dragging is allowed in all four directions; swipe flags are 0, so onSwiped is not
            // reached.
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            orderChanged = false
            // Both positions are read at the moment of this move step.
            val from = viewHolder.adapterPosition
            val to = target.adapterPosition
            // Swapping neighbor by neighbor shifts the rows in between rather than exchanging the
            // two ends: moving 1 to 3 on [A,B,C,D] gives [A,C,B,D], then [A,C,D,B].
            if (from < to) {
                for (i in from until to) {
                    Collections.swap(shortcutsAdapter.data, i, i + 1)
                }
            } else if (from >= to + 1) {
                for (i in from downTo to + 1) {
                    Collections.swap(shortcutsAdapter.data, i, i - 1);
                }
            }
            // Notified after the data is reordered so the animation matches the new list.
            shortcutsAdapter.notifyItemMoved(from, to)
            orderChanged = true
            // 重新保存order
            val list = mutableListOf<ShortcutsEntity>()
            // Each move rewrites every entry with its list index as the order, so stored order
            // always matches what is shown; each row keeps its guid, title and icon.
            shortcutsAdapter.data.forEachIndexed { index, shortcutItem ->
                list.add(
                    ShortcutsEntity(
                        shortcutItem.guid!!,
                        shortcutItem.url,
                        shortcutItem.title,
                        shortcutItem.iconUrl,
                        index,
                    )
                )
            }
            // ItemTouchHelper calls onMove for each step of a drag, so a long drag saves the full
            // order several times.
            viewModel.saveShortcutsOrder(list)
            // Returning true tells ItemTouchHelper the move was applied.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tipView = view.findViewById(R.id.tip)
        view.findViewById<Toolbar>(R.id.toolbarMainShortcuts)
            .setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        view.findViewById<TextView>(R.id.toolbar_title)
            .setText(R.string.shortcuts_title)
        rvMainShortcuts = view.findViewById(R.id.rvMainShortcuts)
        (rvMainShortcuts.itemAnimator as DefaultItemAnimator).supportsChangeAnimations = false
        shortcutsAdapter.run {
            // Registers the close icon so clicks on it reach the child click listener.
            addChildClickViewIds(R.id.ivCloseShortcutsItem)
            // 管理收藏
            setOnItemLongClickListener(ShortcutsMainFragmentSelectListener(this, this@ShortcutsMainFragment))
            setOnItemChildClickListener(ShortcutsMainFragmentItemClickListener(this, this@ShortcutsMainFragment))
        }
        rvMainShortcuts.adapter = shortcutsAdapter
        callback = ItemTouchHelper(touchCallback)
        callback.attachToRecyclerView(rvMainShortcuts)
        val tabLayout: TabLayout = view.findViewById(R.id.tabLayoutMainShortcuts)
        val viewPager: ViewPager2 = view.findViewById(R.id.vpMainShortcuts)
        val completeTv = view.findViewById<TextView>(R.id.tvCompleteMainShortcuts)
        // The listener gets the same TextView so it can hide it.
        completeTv.setOnClickListener(ShortcutsMainFragmentCompleteListener(completeTv, this))
        tvCompleteMainShortcuts = completeTv
        // 收藏添加
        ivMainShortcutsAdd = view.findViewById(R.id.ivMainShortcutsAdd)
        // tabFragments is a field, so it is cleared first; otherwise a recreated view would hold
        // four fragments.
        tabFragments.clear()
        tabFragments.add(ShortcutsUrlCollectFragment())
        tabFragments.add(ShortcutsHistoryFragment())
        (viewPager.getChildAt(0) as RecyclerView).overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        viewPager.adapter = TabPagerAdapter(this, tabFragments)
        // Each tab is named from tabTitles by position, so both lists must be the same size.
        TabLayoutMediator(tabLayout, viewPager) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed and restart with
        // the next view.
        viewModel.shortcutsFlow.asLiveData().observe(viewLifecycleOwner, ShortcutsMainObserver(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        // Logged each time the view is created, including on return from the back stack.
        Analytics.logEvent("enter_shortcut_manager")
        return inflater.inflate(R.layout.fragment_main_shortcuts, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

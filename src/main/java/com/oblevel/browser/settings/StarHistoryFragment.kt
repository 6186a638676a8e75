/*
 * Shows a two-tab screen that pages between favorites and history, with a toolbar whose navigation
 * button goes up. onCreateView builds or reuses the two child fragments and puts them in
 * pageFragments for the pager adapter. It then links the tabs to the pager. onResume installs a
 * key listener so that Back first leaves a child's manage state before normal Back handling.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.jalvovio.browser.R
import com.oblevel.browser.view.MyViewPager

import app.main.ui.listener.ToolbarNavigateUpListener

import mozilla.components.support.base.feature.UserInteractionHandler

class StarHistoryFragment : Fragment(), UserInteractionHandler {

    private lateinit var toolbar: Toolbar
    private lateinit var tabLayout: TabLayout
    private lateinit var viewPager: MyViewPager

    /**
     * These survive view recreation. The key listener dereferences both, so it relies on
     * onCreateView having set them.
     */
    private var favoriteFragment: FavoriteFragment? = null
    private var historyFragment: HistoryFragment? = null

    private val tabTitles = arrayListOf("收藏", "历史")

    /**
     * Backs the adapter, with favorites at index 0 and history at index 1, in the same order as
     * tabTitles.
     */
    private val pageFragments: MutableList<Fragment> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_collect_history, container, false)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar.setNavigationOnClickListener(ToolbarNavigateUpListener(this))
        tabLayout = view.findViewById(R.id.tab_layout)
        viewPager = view.findViewById(R.id.history_view_pager)
        // Runs only on this instance's first view creation, so a later onCreateView does not
        // append duplicates.
        if (favoriteFragment == null && historyFragment == null) {
            // After state restoration the child manager may already hold these fragments, so one
            // is reused by type before a new one is made.
            favoriteFragment = childFragmentManager.fragments.filterIsInstance<FavoriteFragment>()
                .firstOrNull() ?: FavoriteFragment()
            historyFragment = childFragmentManager.fragments.filterIsInstance<HistoryFragment>()
                .firstOrNull() ?: HistoryFragment()
            pageFragments.clear()
            pageFragments.add(favoriteFragment!!)
            pageFragments.add(historyFragment!!)
        }
        viewPager.favoriteFragment = favoriteFragment
        viewPager.historyFragment = historyFragment
        for (j in tabTitles.indices) {
            val tab =
                tabLayout.newTab().setCustomView(TextView(requireContext()).apply {
                    text = tabTitles[j]
                })
            // The first tab is inserted at 0 and selected. Later tabs are appended and selected
            // only if the layout is still empty.
            if (j == 0) {
                tabLayout.addTab(tab, 0, true)
            } else {
                tabLayout.addTab(tab, tabLayout.tabCount, tabLayout.tabCount == 0)
            }
        }
        val adapter = StarHistoryPagerAdapter(childFragmentManager)
        viewPager.adapter = adapter
        // A limit equal to the page count, 2, keeps both pages attached.
        viewPager.offscreenPageLimit = tabTitles.size
        tabLayout.setupWithViewPager(viewPager)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // The root view must be focused for key events to reach the listener.
        view?.isFocusableInTouchMode = true
        view?.requestFocus()
        view?.setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // 监听返回，自己处理返回
                if (event.action == KeyEvent.ACTION_DOWN) {
                    var handler = false
                    // Favorites manage mode is checked first, and history is exited only when
                    // allSelected is set. Returning true consumes Back, and key-up is never
                    // consumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (favoriteFragment!!.manageMode) {
                            favoriteFragment!!.resetToNormalMode()
                            handler = true
                        } else if (historyFragment!!.allSelected) {
                            historyFragment!!.exitManageModeAndRefresh()
                            handler = true
                        }
                    }
                    return handler
                }
                return false
            }
        })

    }

    inner class StarHistoryPagerAdapter(fm: FragmentManager) :
        FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        override fun getPageTitle(position: Int): CharSequence {
            return tabTitles[position]
        }

        override fun getItem(position: Int): Fragment {
            return pageFragments[position]
        }

        override fun getCount(): Int {
            return pageFragments.size
        }

    }

    /**
     * Back through UserInteractionHandler is never consumed here. The key listener does that work.
     */
    override fun interceptsBack(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

}

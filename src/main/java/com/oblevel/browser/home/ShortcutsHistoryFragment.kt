/*
 * Shows visit history as a paged vertical list from which an entry can be turned into a shortcut.
 * onCreateView inflates the layout, takes history storage from the app components and sets up the
 * empty-state hint. onViewCreated builds an empty adapter, wires the layout manager, scroll
 * listener and click callback, then launches HistoryInitialLoadTask once the fragment is resumed.
 * Later pages are requested by the scroll listener from the activity-scoped ShortcutsViewModel,
 * the same instance ShortcutsMainFragment uses.
 */
package com.oblevel.browser.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.core.common.Analytics
import com.jalvovio.browser.components.storage.MyHistoryStorage as HistoryStorage
import app.browser.core.shortcuts.HistoryInitialLoadTask
import com.jalvovio.browser.home.ShortcutsViewModel
import com.jalvovio.browser.home.adapter.HistoryCutsAdapter
import core.base.common.ext.AppUtils
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.VisitHistoryEntity
import com.oblevel.browser.view.HintView

/**
 * 历史记录收藏
 */
class ShortcutsHistoryFragment : Fragment(), HistoryCutsAdapter.HistoryItemClickListener {
    /**
     * Created empty in onViewCreated; its itemCount is what the scroll listener compares against
     * to detect the end of the list.
     */
    lateinit var mAdapter: HistoryCutsAdapter
    lateinit var mHistoryList: RecyclerView
    lateinit var historyStorage: HistoryStorage
    /**
     * Start index of the last page requested; begins at 0 and only grows by pageSize.
     */
    var offset = 0
    val pageSize = 50
    /**
     * While true, scroll-stop events request no further page.
     */
    var loading = false
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Lazy and scoped to the activity, so it must first be read after the fragment is attached.
     */
    val viewModel by lazy { ViewModelProvider(requireActivity()).get(ShortcutsViewModel::class.java) }
    lateinit var mEmptyView: HintView

    val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // Fires on every scroll state change; reaching the last row fully visible when scrolling
            // stops asks for the next page, e.g. offset 0 to 50 to 100.
            if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Only a fully visible last row counts, so a partly shown final row does not
                // trigger loading.
                val lastVisibleItemPosition: Int = layoutManager.findLastCompletelyVisibleItemPosition()
                // With 50 rows loaded, position 49 fully visible matches 50 - 1 and loads more; on
                // an empty list both sides are -1, so an idle event there also requests a page.
                if (lastVisibleItemPosition == mAdapter.itemCount - 1) {
                    //加载更多
                    offset += pageSize
                    viewModel.loadHistory(
                        historyStorage,
                        offset,
                        pageSize
                    )
                }
            }
        }
    }

    /**
     * Called by the adapter for a tapped entry; hands it to the shared view model and logs one
     * event tagged with the history scene and one with the entry's url.
     */
    override fun addShortcutFromHistory(historybean: VisitHistoryEntity, position: Int) {
        viewModel.addHistoryShortcut(historybean)
        Analytics.logEvent("use_add_shortcut_from_history", mapOf("scene" to "history"))
        Analytics.logEvent("use_add_shortcut", mapOf("url" to historybean.url))
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_url_history_shortcuts, container, false)
        // Fetched here so historyStorage is set before onViewCreated and the scroll listener need
        // it.
        this.historyStorage = AppUtils.requireComponents(this).historyStorage
        mHistoryList = view.findViewById(R.id.rvCollectShortcuts)
        mEmptyView = view.findViewById(R.id.empty)
        mEmptyView.changeErrorView(R.string.history_no_data,R.mipmap.history_no_data,null,null)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A fresh empty list is used each time the view is created.
        mAdapter = HistoryCutsAdapter(requireContext(), ArrayList<VisitHistoryEntity>())
        layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
        mHistoryList.layoutManager = layoutManager
        mHistoryList.adapter = mAdapter
        // The listener is a field, so the same object is attached to each new view's RecyclerView.
        mHistoryList.addOnScrollListener(scrollListener)
        mAdapter.setOnItemClickListener(this)
        // The initial load is deferred until RESUMED, and launchWhenResumed suspends the task
        // while the lifecycle is below that state.
        lifecycleScope.launchWhenResumed(HistoryInitialLoadTask(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

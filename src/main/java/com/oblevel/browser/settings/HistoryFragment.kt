/*
 * Shows browsing history as a paged list and lets the user select entries to delete. Pages of 15
 * visits are requested from a view model, first in onCreateView and then each time a scroll
 * settles. The view model's uiState goes to a HistoryObserver for as long as the view exists. In
 * normal mode, tapping an entry opens its URL in the home activity. The manage button makes every
 * item selectable, and from then on item callbacks, select-all and delete all share the
 * selectedVisits map keyed by adapter position. Manage mode and the select-all state are read back
 * from the button labels, not from a flag.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.settings.bean.HistoryBean
import com.oblevel.browser.view.CommonDialog
import com.oblevel.browser.view.HintView
import com.jalvovio.browser.browser.BrowserDirection
import com.jalvovio.browser.components.storage.MyHistoryStorage as HistoryStorage
import app.core.browser.history.DeleteConfirmListener
import app.core.browser.history.HistoryObserver
import com.jalvovio.browser.settings.HistoryViewModel
import com.jalvovio.browser.settings.StickHeaderDecoration
import com.jalvovio.browser.settings.adapter.HistoryAdapter
import app.base.common.util.getColorFromAttr
import core.base.common.ext.AppUtils.requireComponents
import mozilla.components.concept.storage.VisitInfo

/**
 * Listens for clicks on the manage, delete and select-all buttons and for the adapter's item
 * checks, so every change to the selection passes through this class.
 */
class HistoryFragment : Fragment(), View.OnClickListener, HistoryAdapter.ItemCheckListener {
    lateinit var historyStorage: HistoryStorage
    /**
     * When loadFromStorage is false, this must be assigned before onCreateView runs, because it is
     * created only in the storage branch there and reading an unset lateinit property throws.
     */
    lateinit var adapter: HistoryAdapter
    lateinit var recyclerView: RecyclerView
    private lateinit var manageView: TextView
    private lateinit var deleteView: TextView
    private lateinit var selectAllView: TextView
    lateinit var emptyView : HintView
    private lateinit var layoutManager: LinearLayoutManager

    /**
     * Offset of the last page requested; it starts at 0 and only grows.
     */
    private var pageOffset = 0
    /**
     * Read only by the scroll listener; once true, no further pages are requested.
     */
    var noMoreData: Boolean = false
    var allSelected = false

    val isAllSelected get() = allSelected

    private val pageSize = 15

    /**
     * Makes onCreateView choose between creating an empty adapter and loading from storage, or
     * showing an adapter set beforehand with a sticky-header decoration.
     */
    var loadFromStorage = true

    /**
     * Keyed by adapter position, so checking the same row twice overwrites one entry and size
     * counts distinct rows; that size is compared with itemCount to switch the select-all label.
     */
    val selectedVisits = mutableMapOf<Int, VisitInfo>()

    /**
     * Created on first access through ViewModelProvider(this), so the view model is scoped to this
     * fragment and outlives a destroyed and recreated view.
     */
    private val viewModelLazy: Lazy<HistoryViewModel> = lazy { ViewModelProvider(this).get(HistoryViewModel::class.java) }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            Log.i("ckk", "-----layoutManager.findLastCompletelyVisibleItemPosition()------>" + layoutManager.findLastCompletelyVisibleItemPosition() )
            Log.i("ckk", "-----noMoreData------>" + noMoreData )
            Log.i("ckk", "-----mAdapter.itemCount------>" + adapter.itemCount )
            // Pages are requested only when scrolling stops, and never once noMoreData is true.
            if (!noMoreData && newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Each scroll that comes to rest moves the offset one page forward, whatever the
                // visible position, until noMoreData is set; with pageSize
                // 15 the offsets go 0, 15, 30 and so on.
                pageOffset += pageSize
                viewModel.loadHistory(historyStorage, pageOffset, pageSize)
            }
        }
    }

    // Item states: 1 = normal list item, 2 = selectable but unchecked, 3 = checked
    fun exitManageMode(){
        // Resets every item to state 1 and hides the selection buttons but does not notify the
        // adapter, so the caller must redraw the list; the manage branch of onClick does so right
        // after.
        deleteView.visibility = View.GONE
        selectAllView.visibility = View.GONE
        manageView.text = getString(R.string.menu_manage)
        adapter.items.map { it.state = 1 }
        allSelected = false
    }

    /**
     * Same reset as exitManageMode followed by a full adapter refresh, for callers that do not
     * redraw the list themselves.
     */
    fun exitManageModeAndRefresh(){
        deleteView.visibility = View.GONE
        selectAllView.visibility = View.GONE
        manageView.text = getString(R.string.menu_manage)
        adapter.items.map { it.state = 1 }
        allSelected = false
        adapter.notifyDataSetChanged()
    }

    override fun onHistoryChecked(checked: Boolean, bean: HistoryBean, position: Int) {
        // In normal mode a tap opens the visit; the cast requires the host activity to be a
        // HomeActivity.
        if (bean.state == 1) {
            (requireActivity() as HomeActivity).openUrl(bean.visitInfo.url, false, BrowserDirection.FromGlobal)
        } else {
            if (checked) {
                // Only the first checked item changes the delete button; later checks find it
                // already enabled.
                if(!deleteView.isEnabled){
                    deleteView.isEnabled = true
                    deleteView.setTextColor(getColorFromAttr(requireContext(), R.attr.primaryText))
                }
                selectedVisits[position] = bean.visitInfo
                // With 4 items and 4 distinct positions in the map, the label switches to
                // cancel-all.
                if( selectedVisits.size == adapter.itemCount){
                    selectAllView.setText(R.string.menu_cancel_all)
                }
            } else {
                // Unchecking puts the item back to state 2 and always restores the select-all
                // label, since the selection can no longer be complete.
                adapter.items[position].state = 2
                selectedVisits.keys.remove(position)
                selectAllView.setText(R.string.menu_select_all)
                // Once the last selection is removed, delete is disabled and greyed out again.
                if(selectedVisits.isEmpty()){
                    deleteView.isEnabled = false
                    deleteView.setTextColor(getColorFromAttr(requireContext(), R.attr.secondaryText))
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.manage -> {
                // Manage is ignored on an empty list.
                if(adapter.itemCount <= 0){
                    return
                }
                // The mode comes from the button label: the manage label means normal mode, and
                // any other text means manage mode.
                if (manageView.text == getString(R.string.menu_manage)) {
                    deleteView.isEnabled = false
                    deleteView.setTextColor(getColorFromAttr(requireContext(), R.attr.secondaryText))
                    deleteView.visibility = View.VISIBLE
                    selectAllView.visibility = View.VISIBLE
                    manageView.text = getString(R.string.download_done)
                    selectedVisits.clear()
                    // Entering manage mode drops earlier selections and makes every item
                    // selectable but unchecked.
                    adapter.items.map { it.state = 2 }
                    allSelected = true
                } else {
                    exitManageMode()
                }
                adapter.notifyDataSetChanged()
            }
            R.id.delete -> {
                // Nothing happens when no row is selected; otherwise a confirmation dialog shows
                // the count, so with 3 selected rows the message is formatted with 3, and its
                // buttons report to a DeleteConfirmListener built on this fragment.
                if (selectedVisits.isNotEmpty()) {
                    val alert = CommonDialog(requireContext(), R.style.InformationDialogTheme)
                    alert.setTitleWithBold(String.format(resources.getString(R.string.history_delete_msg), selectedVisits.size))
                    val cancelStr = alert.context.getString(R.string.cancel)
                    alert.setNegativeButton(cancelStr)
                    val confirmStr = alert.context.getString(R.string.confirm)
                    alert.setPositiveButton(confirmStr)
                    alert.setCallback(DeleteConfirmListener(this))
                    alert.setCanceledOnTouchOutside(true)
                    alert.setCancelable(true)
                    alert.show()
                    alert.setTextGravity(Gravity.START)
                }
            }
            R.id.select_all ->{
                if(adapter.itemCount <= 0){
                    return
                }
                // The map is rebuilt from scratch on each press, so it keeps no stale positions
                // from earlier selections.
                selectedVisits.clear()
                if( selectAllView.text == getString(R.string.menu_select_all)){
                    // Marks each item checked and records it under its index, so for 4 items the
                    // map holds keys 0 to 3.
                    for (i in 0 until adapter.itemCount) {
                        adapter.items[i].state = 3
                        selectedVisits[i] = adapter.items[i].visitInfo
                    }
                    selectAllView.setText(R.string.menu_cancel_all)
                    if(!deleteView.isEnabled){
                        deleteView.isEnabled = true
                        deleteView.setTextColor(getColorFromAttr(requireContext(), R.attr.primaryText))
                    }
                }else{
                    // Cancelling sets every item to state 2 and leaves the map empty, which the
                    // check below turns into a disabled delete button.
                    adapter.items.map { it.state = 2 }
                    selectAllView.setText(R.string.menu_select_all)
                }
                if(selectedVisits.isEmpty()){
                    deleteView.isEnabled = false
                    deleteView.setTextColor(getColorFromAttr(requireContext(), R.attr.secondaryText))
                }
                // Item states are changed on the adapter's items directly, so a full refresh is
                // needed to redraw them.
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_star_or_history, container, false)
        // Storage comes from the app components and must be set before the first loadHistory call
        // below.
        historyStorage = requireComponents(this).historyStorage
        recyclerView = view.findViewById(R.id.recycler_view)
        manageView = view.findViewById(R.id.manage)
        deleteView = view.findViewById(R.id.delete)
        selectAllView = view.findViewById(R.id.select_all)
        emptyView = view.findViewById(R.id.empty)
        emptyView.changeErrorView(R.string.history_no_data,R.mipmap.history_no_data,null,null)
        manageView.setOnClickListener(this)
        deleteView.setOnClickListener(this)
        selectAllView.setOnClickListener(this)
        // Storage mode starts with an empty adapter and requests the first page at offset 0;
        // otherwise the adapter set beforehand is shown with a sticky-header decoration, and no
        // load starts here.
        if(loadFromStorage){
            adapter = HistoryAdapter(requireContext(), mutableListOf())
            viewModel.loadHistory(historyStorage, pageOffset, pageSize)
        } else{
            recyclerView.addItemDecoration(StickHeaderDecoration(requireContext()))
        }
        layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        recyclerView.addOnScrollListener(scrollListener)
        // Set after the adapter is chosen, so it applies whichever branch supplied the adapter.
        adapter.listener = this
        // Observing with viewLifecycleOwner ties the observer to the view, so it stops when the
        // view is destroyed and is attached again when the view is recreated.
        viewModel.uiState.observe(viewLifecycleOwner, HistoryObserver(this))
        return view
    }

    /**
     * Resolved lazily on first read, which first happens in onCreateView.
     */
    val viewModel: HistoryViewModel
        get() = viewModelLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Shows one paged list of news items, either starred entries or history depending on the "mType"
 * argument, and lets the user select entries and delete them. onCreateView resets the paging
 * state, asks the view model for the first page and observes its result. The scroll listener asks
 * for each further page by moving offset forward. Manage mode is driven by the label texts of the
 * manage and select-all buttons: the bean state values and the selected map change together and
 * the adapter is redrawn after each change. Deletion opens a confirmation dialog whose callback
 * receives this fragment.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import core.base.common.ext.AppUtils
import lib.browser.base.context.ContextHolder
import app.main.core.news.DeleteCallback
import app.main.ui.listener.ToolbarNavigateUpListener
import app.main.core.news.NewsStarHistoryViewModel
import app.main.core.news.ViewModelObserver
import com.jalvovio.browser.settings.adapter.NewsStarHistoryAdapter
import com.jalvovio.browser.R
import com.oblevel.browser.settings.bean.NewsStarHistoryBean
import com.oblevel.browser.view.CommonDialog
import com.oblevel.browser.view.HintView
import mozilla.components.support.base.feature.UserInteractionHandler

class NewsStarHistoryFragment : Fragment(), UserInteractionHandler,
        View.OnClickListener, NewsStarHistoryAdapter.OnItemCheckedListener {

    lateinit var mViewModel: NewsStarHistoryViewModel
    private lateinit var mToolbar: Toolbar
    private lateinit var mTitle: TextView
    private lateinit var mList: RecyclerView
    lateinit var mAdapter: NewsStarHistoryAdapter
    lateinit var mEmptyView: HintView
    // 1 = starred news, anything else = history
    private var type = 1
    private lateinit var mManager: TextView
    private lateinit var mDelete: TextView
    private lateinit var mSelectAll: TextView
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Start row of the most recently requested page, moved forward by pageSize for each extra
     * page.
     */
    var offset = 0
    private val pageSize = 10
    /**
     * While true, the scroll listener sends no further page request.
     */
    var loading = false
    val beans = ArrayList<NewsStarHistoryBean>()
    /**
     * Maps a list position to that bean's dataSource for each checked row; it stays empty outside
     * manage mode.
     */
    val selected = LinkedHashMap<Int, Any>()
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_news_star_history, container, false)

        // requireArguments throws when no arguments were set; a missing "mType" key reads as 0 and
        // so selects history.
        this.type = requireArguments().getInt("mType")
        mViewModel = ViewModelProvider(this)[NewsStarHistoryViewModel::class.java]

        mToolbar = view.findViewById(R.id.news_toolbar)
        mTitle = view.findViewById(R.id.toolbar_title)

        (activity as AppCompatActivity).setSupportActionBar(mToolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)
        mToolbar.setNavigationOnClickListener(ToolbarNavigateUpListener(this))

        mManager = view.findViewById(R.id.manage)
        mDelete = view.findViewById(R.id.delete)
        mSelectAll = view.findViewById(R.id.select_all)
        mEmptyView = view.findViewById(R.id.empty_view)
        mManager.setOnClickListener(this)
        mDelete.setOnClickListener(this)
        mSelectAll.setOnClickListener(this)

        mList = view.findViewById(R.id.news_list)
        val config = AppUtils.getSettings(ContextHolder.getInstance())
        // Offset, beans and the view model's result are reset on every view creation so a rebuilt
        // view starts again from the first page.
        offset = 0
        beans.clear()
        mViewModel.result.value = emptyList()
        mAdapter = NewsStarHistoryAdapter(requireContext(), ArrayList(), config.isEnabled())
        layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        mList.layoutManager = layoutManager
        mList.adapter = mAdapter
        mAdapter.listener = this
        mList.addOnScrollListener(scrollListener)
        val emptyString: Int
        val emptyResource: Int
        if (type == 1) {
            mViewModel.loadStarred(offset, pageSize)
            mTitle.setText(R.string.news_favorite)
            emptyString = R.string.news_star_no_data
            emptyResource = R.mipmap.star_no_data
        } else {
            mViewModel.loadHistory(offset, pageSize)
            mTitle.setText(R.string.news_history)
            emptyString = R.string.news_history_no_data
            emptyResource = R.mipmap.history_no_data
        }
        // The empty view always gets the text and image that match the chosen list type.
        mEmptyView.changeErrorView(emptyString, emptyResource, null, null)

        // The observer is attached only after the first page has been requested, and it follows
        // the view lifecycle rather than the fragment's.
        mViewModel.result.observe(viewLifecycleOwner, ViewModelObserver(this))
        return view
    }

    // Loads the next page once the last item is fully visible
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)

            if (!loading &&
                    layoutManager.findLastCompletelyVisibleItemPosition() == beans.size - 1) {
                offset += pageSize
                loading = true
                if (type == 1) {
                    mViewModel.loadStarred(offset, pageSize)
                } else {
                    mViewModel.loadHistory(offset, pageSize)
                }
            }
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // The manage label itself records the mode: it reads menu_manage outside manage mode
            // and download_done inside it.
            R.id.manage -> {
                if (mAdapter.itemCount <= 0) {
                    return
                } else if (mManager.text == getString(R.string.menu_manage)) {
                    // The delete button starts disabled and greyed because nothing is selected yet
                    // when manage mode opens.
                    mDelete.isEnabled = false
                    mDelete.setTextColor(AppUtils.getColorFromAttr(requireContext(), R.attr.secondaryText))
                    mDelete.visibility = View.VISIBLE
                    mSelectAll.visibility = View.VISIBLE
                    mManager.text = getString(R.string.download_done)
                    beans.forEach {
                        it.state = 2
                    }
                } else {
                    exitManageMode()
                }
                // Runs after both branches so rows redraw with the bean states just set.
                mAdapter.notifyDataSetChanged()
            }
            R.id.delete -> {
                // Without a selection the click does nothing; the dialog text reports the number
                // of rows to delete.
                if (selected.isNotEmpty()) {
                    val dialog = CommonDialog(requireContext(), R.style.InformationDialogTheme)
                    val text = if (type == 1) {
                        String.format(resources.getString(R.string.star_delete_msg), selected.size)
                    } else {
                        String.format(resources.getString(R.string.history_delete_msg), selected.size)
                    }
                    dialog.setTitleWithBold(text)
                    dialog.setNegativeButton(dialog.context.getString(R.string.cancel))
                    dialog.setPositiveButton(dialog.context.getString(R.string.confirm))
                    dialog.setCallback(DeleteCallback(this))
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.show()
                    dialog.setTextGravity(Gravity.START)
                }
            }
            R.id.select_all -> {
                if (mAdapter.itemCount <= 0) {
                    return
                }
                // The selection is rebuilt from scratch, so select-all holds exactly every index
                // of beans and cancel-all leaves it empty.
                selected.clear()
                if (mSelectAll.text == getString(R.string.menu_select_all)) {
                    for (index in beans.indices) {
                        beans[index].state = 3
                        selected[index] = beans[index].dataSource
                    }
                    mSelectAll.setText(R.string.menu_cancel_all)
                    if (!mDelete.isEnabled) {
                        mDelete.isEnabled = true
                        mDelete.setTextColor(AppUtils.getColorFromAttr(requireContext(), R.attr.primaryText))
                    }
                } else {
                    beans.forEach { it.state = 2 }
                    mSelectAll.setText(R.string.menu_select_all)
                }
                // Only the cancel-all path can empty the selection here, and that greys out delete
                // again.
                if (selected.isEmpty()) {
                    mDelete.isEnabled = false
                    mDelete.setTextColor(AppUtils.getColorFromAttr(requireContext(),
                            R.attr.secondaryText))
                }
                mAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun n(): Boolean {
        return false
    }

    /**
     * Returning false leaves the back press unhandled by this fragment.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * The index is the row position and is used as the key in selected.
     */
    override fun onItemChecked(checked: Boolean, bean: NewsStarHistoryBean, index: Int) {
        if (checked) {
            if (!mDelete.isEnabled) {
                mDelete.isEnabled = true
                mDelete.setTextColor(AppUtils.getColorFromAttr(requireContext(), R.attr.primaryText))
            }
            selected[index] = bean.dataSource
            // Once every adapter row is checked, the select-all button changes to cancel-all.
            if (selected.size == mAdapter.itemCount) {
                mSelectAll.setText(R.string.menu_cancel_all)
            }
        } else {
            // Unchecking puts the row back to the manage state, and select-all is restored because
            // not every row is selected any more.
            beans[index].state = 2
            selected.keys.remove(index)
            mSelectAll.setText(R.string.menu_select_all)
            if (selected.isEmpty()) {
                mDelete.isEnabled = false
                mDelete.setTextColor(AppUtils.getColorFromAttr(requireContext(),
                        R.attr.secondaryText))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Undoes manage mode: the controls are hidden, the manage label is reset so the next click
     * enters the mode again, the selection is dropped and every bean returns to state 1. It does
     * not refresh the adapter, so callers must call notifyDataSetChanged themselves, as onClick
     * does.
     */
    fun exitManageMode() {
        mDelete.visibility = View.GONE
        mSelectAll.visibility = View.GONE
        mManager.text = getString(R.string.menu_manage)
        selected.clear()
        beans.forEach {
            it.state = 1
        }
    }
}

/*
 * Shows the saved favorites in a reorderable list, opens an entry's URL on tap and offers a manage
 * mode for selecting and deleting several entries at once. onCreateView binds the views, attaches
 * an ItemTouchHelper for drag and subscribes FavoriteObserver to the view model's favorites
 * LiveData. The item state field drives the mode: 1 is normal, 2 is unselected and 3 is selected,
 * and the manage, select-all and delete buttons read and rewrite it. selectedBookmarks holds the
 * chosen entries keyed by adapter position until they are deleted or manage mode ends. A drag
 * rewrites the stored position values of the moved range and hands that range to the view model.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.browser.ui.drag.ItemTouchCallback
import app.browser.ui.favorite.FavoriteDeleteConfirmListener
import app.browser.ui.favorite.FavoriteObserver
import com.jalvovio.browser.settings.FavoriteViewModel
import com.jalvovio.browser.settings.adapter.FavoriteAdapter
import com.jalvovio.browser.browser.BrowserDirection
import app.base.common.util.resolveColorAttr
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.data.bean.BookmarksEntity
import com.oblevel.browser.settings.bean.FavoriteBean
import com.oblevel.browser.view.CommonDialog
import com.oblevel.browser.view.HintView
import java.util.Collections

class FavoriteFragment : Fragment(), View.OnClickListener, FavoriteAdapter.ItemActionListener, ItemTouchCallback.DragListener {

    /**
     * When true, onCreateView builds a fresh empty adapter and asks the view model to load
     * favorites; the adapter field is lateinit, so a false value needs it assigned before the view
     * is created.
     */
    var shouldLoad = true

    private lateinit var manageButton: TextView
    private lateinit var deleteButton: TextView
    private lateinit var selectAllButton: TextView

    lateinit var emptyView: HintView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: FavoriteAdapter

    /** Back in manage mode leaves it the same way as "done". */
    fun resetToNormalMode() = exitManageMode()

    /**
     * Static accessors that let helper classes such as FavoriteObserver and FavoriteDeleteConfirmListener
     * reach the fragment's private views, adapter and view model.
     */
    companion object {
        @JvmStatic
        fun getViewModelOf(fragment: FavoriteFragment) = fragment.viewModel

        @JvmStatic
        fun getAdapterOf(fragment: FavoriteFragment) = fragment.adapter

        @JvmStatic
        fun getManageButton(fragment: FavoriteFragment) = fragment.manageButton

        @JvmStatic
        fun getDeleteButton(fragment: FavoriteFragment) = fragment.deleteButton
    }

    /**
     * Created on first access through ViewModelProvider with this fragment as owner, so the same
     * instance is returned for the fragment's lifetime.
     */
    val viewModel: FavoriteViewModel by lazy { ViewModelProvider(this).get(FavoriteViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_star_or_history, container, false)
        manageButton = view.findViewById(R.id.manage)
        deleteButton = view.findViewById(R.id.delete)
        selectAllButton = view.findViewById(R.id.select_all)
        recyclerView = view.findViewById(R.id.recycler_view)
        emptyView = view.findViewById(R.id.empty)
        emptyView.changeErrorView(R.string.star_no_data, R.mipmap.star_no_data, null, null)
        manageButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        selectAllButton.setOnClickListener(this)

        // The adapter starts empty; rows arrive later through the LiveData observer registered
        // below.
        if (shouldLoad) {
            adapter = FavoriteAdapter(requireContext(), mutableListOf())
            viewModel.loadFavorites()
        }
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.listener = this
        // Must be assigned before any drag callback runs, because onDragStarted and clearView use
        // it without a check.
        dragCallback = ItemTouchCallback(this)
        val touchHelper = ItemTouchHelper(dragCallback)
        touchHelper.attachToRecyclerView(recyclerView)
        // Bound to viewLifecycleOwner, so the observer stops when the view is destroyed and is
        // registered again on the next onCreateView.
        viewModel.favoritesLiveData.observe(viewLifecycleOwner, FavoriteObserver(this))
        return view
    }

    /**
     * Set to true on entering manage mode and false in exitManageMode; manageMode exposes it
     * read-only.
     */
    var inManageMode = false

    val manageMode get() = inManageMode

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Keys are adapter positions at the moment of selection, and values are the entities shown at
     * those positions; the map size is the count shown in the delete dialog.
     */
    val selectedBookmarks = mutableMapOf<Int, BookmarksEntity>()

    override fun onClick(v: View) {

        when (v.id) {
            R.id.manage -> {
                // An empty list ignores both buttons, so manage mode can never start with nothing
                // to select.
                if (adapter.itemCount <= 0) {
                    return
                }
                // Which way the button toggles is chosen by comparing its current label with the
                // "manage" string, so the label itself holds the mode.
                if (manageButton.text == getString(R.string.menu_manage)) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(requireContext().resolveColorAttr(R.attr.secondaryText))
                    deleteButton.visibility = View.VISIBLE
                    selectAllButton.visibility = View.VISIBLE
                    manageButton.text = getString(R.string.download_done)
                    // Every row is set to unselected, which switches the adapter to checkbox
                    // display until exitManageMode resets it to 1.
                    for (item in adapter.getItems()) {
                        // 2: 未选中
                        item.state = 2
                    }
                    adapter.notifyDataSetChanged()
                    inManageMode = true
                } else {
                    exitManageMode()
                }
            }

            R.id.delete -> {
                // With nothing selected the button does nothing; the delete button is also
                // disabled in that case.
                if (selectedBookmarks.isNotEmpty()) {
                    val commonDialog = CommonDialog(requireContext(), R.style.InformationDialogTheme)
                    commonDialog.setTitleWithBold(
                        String.format(resources.getString(R.string.star_delete_msg), selectedBookmarks.size)
                    )
                    commonDialog.setNegativeButton(commonDialog.context.getString(R.string.cancel))
                    commonDialog.setPositiveButton(commonDialog.context.getString(R.string.confirm))
                    commonDialog.setCallback(FavoriteDeleteConfirmListener(this))
                    commonDialog.setCanceledOnTouchOutside(true)
                    commonDialog.setCancelable(true)
                    commonDialog.show()
                    // Called after show(), once the dialog content exists.
                    commonDialog.setTextGravity(Gravity.START)
                }
                return
            }
            R.id.select_all -> {
                if (adapter.itemCount <= 0) {
                    return
                }
                // Cleared first, so the map is either refilled with every row or left empty, and
                // the empty check below disables delete.
                selectedBookmarks.clear()
                // For example, with 3 rows and the label "select all", rows 0 to 2 become state 3
                // and the map gets keys 0, 1 and 2; pressing again sets all to 2 and leaves the
                // map empty.
                if (selectAllButton.text == getString(R.string.menu_select_all)) {
                    for (i in 0 until adapter.itemCount) {
                        // 3: 选中
                        adapter.getItems()[i].state = 3
                        selectedBookmarks[i] = adapter.getItems()[i].bookmarksEntity
                    }
                    selectAllButton.setText(R.string.menu_cancel_all)
                    if (!deleteButton.isEnabled) {
                        deleteButton.isEnabled = true
                        deleteButton.setTextColor(requireContext().resolveColorAttr(R.attr.primaryText))
                    }
                } else {
                    for (item in adapter.getItems()) {
                        item.state = 2
                    }
                    selectAllButton.setText(R.string.menu_select_all)
                }
                if (selectedBookmarks.isEmpty()) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(requireContext().resolveColorAttr(R.attr.secondaryText))
                }
            }
            else -> return
        }
        // Reached only by the manage and select-all branches; delete and unknown ids return
        // earlier.
        adapter.notifyDataSetChanged()
    }

    /**
     * 退出管理模式
     */
    fun exitManageMode() {
        // Drops all selections and hides the manage controls, and every row goes back to state 1,
        // so taps open URLs again.
        selectedBookmarks.clear()
        selectAllButton.setText(R.string.menu_select_all)
        deleteButton.visibility = View.GONE
        selectAllButton.visibility = View.GONE
        manageButton.text = getString(R.string.menu_manage)
        for (item in adapter.getItems()) {
            item.state = 1
        }
        adapter.notifyDataSetChanged()
        inManageMode = false
    }

    /**
     * Tapping a row in normal mode opens its URL in the host HomeActivity, with an empty string
     * when the URL is null; in manage mode the same callback updates selectedBookmarks and the
     * button states.
     */
    override fun onFavoriteChecked(checked: Boolean, data: FavoriteBean, position: Int) {

        if (data.state == 1) {
            //非管理模式
            (requireActivity() as HomeActivity).openUrl(
                data.bookmarksEntity.url ?: "",
                needDelay = false, from = BrowserDirection.FromGlobal
            )
        } else {
            if (checked) {
                if (!deleteButton.isEnabled) {
                    deleteButton.isEnabled = true
                    deleteButton.setTextColor(requireContext().resolveColorAttr(R.attr.primaryText))
                }
                selectedBookmarks[position] = data.bookmarksEntity
                // Once all rows are selected, the button offers "cancel all", matching the label
                // the select-all branch sets.
                if (selectedBookmarks.size == adapter.itemCount) {
                    selectAllButton.setText(R.string.menu_cancel_all)
                }
            } else {
                // Unchecking sets the row to unselected, removes it from the map and always resets
                // the label to "select all".
                adapter.getItems()[position].state = 2
                selectedBookmarks.remove(position)
                selectAllButton.setText(R.string.menu_select_all)
                if (selectedBookmarks.isEmpty()) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(requireContext().resolveColorAttr(R.attr.secondaryText))
                }
            }
        }
    }

    private lateinit var dragCallback: ItemTouchCallback

    /**
     * Moves the row one step at a time, swapping the stored position values of each neighbouring
     * pair and then the list entries. For example, A(10), B(20), C(30) moved from 0 to 2 becomes
     * B(10), C(20), A(30), so the position values stay ascending in list order.
     */
    override fun onMove(fromPosition: Int, toPosition: Int) {
        val items = adapter.getItems()
        if (items.isNotEmpty()) {
            if (fromPosition < toPosition) {
                for (i in fromPosition until toPosition) {
                    val from = items[i]
                    val to = items[i + 1]
                    val fromPosition = from.bookmarksEntity.position
                    val toPosition = to.bookmarksEntity.position
                    from.bookmarksEntity = from.bookmarksEntity.copy(position = toPosition)
                    to.bookmarksEntity = to.bookmarksEntity.copy(position = fromPosition)
                    items[i] = from
                    items[i + 1] = to
                    Collections.swap(items, i, i + 1)
                }
            } else {
                // Dragging upward walks the same pairs between the target and the source index.
                for (y in toPosition until fromPosition) {
                    val from = items[y]
                    val to = items[y + 1]
                    val fromPosition = from.bookmarksEntity.position
                    val toPosition = to.bookmarksEntity.position
                    from.bookmarksEntity = from.bookmarksEntity.copy(position = toPosition)
                    to.bookmarksEntity = to.bookmarksEntity.copy(position = fromPosition)
                    items[y] = from
                    items[y + 1] = to
                    Collections.swap(items, y, y + 1)
                }
            }
            // These are the method parameters; the shadowing vals exist only inside the loops.
            adapter.notifyItemMoved(fromPosition, toPosition)
        }

        // Collects every entity between the two indexes inclusive, since each one got a new
        // position value; in the example above that is B, C and A.
        val reOrderBookmarkList = mutableListOf<BookmarksEntity>()
        if (fromPosition < toPosition) {
            for (i in fromPosition..toPosition) {
                reOrderBookmarkList.add(adapter.getItems()[i].bookmarksEntity)
            }
        } else {
            for (i in toPosition..fromPosition) {
                reOrderBookmarkList.add(adapter.getItems()[i].bookmarksEntity)
            }
        }
        viewModel.reOrderBookmarks(reOrderBookmarkList)
    }

    /**
     * Enlarges the picked-up row to 1.2 times its size; clearView restores scale 1.
     */
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int) {
        viewHolder.itemView.alpha = 1F
        viewHolder.itemView.scaleX = 1.2F
        viewHolder.itemView.scaleY = 1.2F
    }

    /**
     * A position click is handled as the start of a drag.
     */
    override fun onPositionClick(position: Int) = onDragStarted(position)

    override fun onDragStarted(position: Int) {
        dragCallback.setDragging(true)
    }

    /**
     * Runs when the drag or swipe ends and returns the row to normal size and opacity.
     */
    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        dragCallback.setDragging(false)
        viewHolder.itemView.alpha = 1F
        viewHolder.itemView.scaleX = 1F
        viewHolder.itemView.scaleY = 1F
    }
}

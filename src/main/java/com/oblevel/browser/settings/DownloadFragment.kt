/*
 * Shows the download records stored in the download database as a list, opens finished files, and
 * offers a manage mode for selecting and deleting rows. onCreateView wires the toolbar, buttons
 * and an empty adapter, then onViewCreated observes the database and either rebuilds the adapter
 * list or replaces only the rows that changed. Button clicks and the adapter's check callback
 * share editMode, selectedItems and each row's selectStatus, which must stay in step, and
 * cancelEdit resets all three. Deletion goes through the view model, whose result is watched by a
 * ListObserver, and editMode changes reach whatever callback was registered through setListener.
 */
package com.oblevel.browser.settings

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.DownloadItem
import com.oblevel.browser.view.CommonDialog
import com.oblevel.browser.view.HintView
import app.browser.core.common.Analytics
import com.jalvovio.browser.utils.MimeTypes
import app.browser.core.utils.ToastUtils
import com.oblevel.browser.data.database.DownloadManagerDatabase
import com.jalvovio.browser.data.bean.DownloadStatus
import com.jalvovio.browser.settings.DownloadNavigateUpListener
import com.jalvovio.browser.settings.DownloadViewModel
import com.jalvovio.browser.settings.ListObserver
import com.jalvovio.browser.settings.adapter.DownloadAdapter
import app.browser.core.settings.model.DownloadTask
import core.browser.main.dialog.ConfirmListener
import app.common.base.util.AppUtils
import java.io.File

class DownloadFragment : Fragment(), View.OnClickListener, DownloadAdapter.ItemCheckListener {

    /**
     * Lazy holder for the database singleton; it is first read when onViewCreated subscribes to
     * the download list.
     */
    private val databaseHolder = lazy { DownloadManagerDatabase.getInstance() }
    /**
     * Selected download records keyed by adapter position, filled by select-all and
     * onCheckChanged; its values are what the delete dialog hands to the view model.
     */
    private val selectedItems = mutableMapOf<Int, DownloadItem>()
    /**
     * Every assignment, including one to false, invokes the registered edit-mode callback; the
     * initial false does not go through the setter.
     */
    private var editMode = false
        set(value) { field = value; editModeCallbacks.callback?.invoke(value) }
    private lateinit var toolbar: Toolbar
    private lateinit var deleteButton: TextView
    private lateinit var selectAllButton: TextView
    private lateinit var manageButton: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var dataContainer: FrameLayout
    private lateinit var emptyView: HintView
    /**
     * Built in onCreateView around an empty mutable list that this fragment later clears, fills
     * and edits in place.
     */
    private lateinit var adapter: DownloadAdapter
    private lateinit var titleView: TextView

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it is created once and reused on
     * later reads.
     */
    private val viewModel by lazy {
        ViewModelProvider(this).get(DownloadViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_download, container, false)!!

        toolbar = view.findViewById(R.id.toolbar)
        titleView = view.findViewById(R.id.toolbar_title)
        titleView.setText(R.string.menu_download)
        // Toolbar back navigation is handled by DownloadNavigateUpListener, which is given this
        // fragment.
        toolbar.setNavigationOnClickListener(DownloadNavigateUpListener(this))
        setHasOptionsMenu(true)

        emptyView = view.findViewById(R.id.empty_view)
        emptyView.changeErrorView(R.string.download_no_data, R.drawable.ic_download_empty, null, null)

        recyclerView = view.findViewById(R.id.download_data)
        dataContainer = view.findViewById(R.id.fl_download_data)

        selectAllButton = view.findViewById(R.id.download_select_all)
        manageButton = view.findViewById(R.id.download_manage)
        deleteButton = view.findViewById(R.id.download_delete)

        // Select-all and delete stay hidden until manage mode is entered.
        selectAllButton.visibility = View.GONE
        deleteButton.visibility = View.GONE

        manageButton.setOnClickListener(this)
        deleteButton.setOnClickListener(this)
        selectAllButton.setOnClickListener(this)

        // With no item animator, the frequent range-change notifications from progress updates
        // redraw rows in place instead of animating them.
        recyclerView.itemAnimator = null
        adapter = DownloadAdapter(requireContext(), mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = adapter
        adapter.listener = this

        // The adapter is still empty here, so this shows the empty view and greys the manage
        // button until the first database emission.
        updateEmptyView()

        // Bound to the view lifecycle, so delete results stop arriving once the view is destroyed.
        viewModel.deleteResult.observe(viewLifecycleOwner, ListObserver(this))
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Analytics.onEvent("download_enter")
        // Each emission is the full list of download records; the branch below compares its size
        // with the adapter's list to pick a full rebuild or a row-by-row update.
        databaseHolder.value.downloadDao().getAll().asLiveData().observe(viewLifecycleOwner,
            Observer { items ->
                if (adapter.items.size != items.size) {
                    if (editMode) cancelEdit()
                    adapter.items.let {
                        it.clear()
                        // A full rebuild resets every row to status 1; manage mode and the
                        // selection are left first so they match the rebuilt rows.
                        it.addAll(items.map { item -> DownloadTask(1, item) })
                    }
                    // The row count changed, so the whole list is refreshed and the empty view
                    // rechecked, since the count may have crossed zero.
                    adapter.notifyDataSetChanged()
                    updateEmptyView()
                } else {
                    // Only rows whose progress or status changed are replaced and refreshed
                    val changedIndexes = adapter.items.mapIndexed { index, downloadRow ->
                        if (downloadRow.item.currentBytesCopied == items[index].currentBytesCopied && downloadRow.item.status == items[index].status) {
                            // Unchanged rows map to null and are dropped by filterNotNull, leaving
                            // only the changed positions in order.
                            null
                        } else {
                            // In manage mode a changed row keeps its selectStatus so a progress
                            // tick does not clear its check mark; outside it the row goes back to
                            // status 1.
                            adapter.items[index] = if (editMode) {
                                DownloadTask(
                                    adapter.items[index].selectStatus,
                                    items[index]
                                )
                            } else {
                                DownloadTask(1, items[index])
                            }
                            index
                        }
                    }.filterNotNull()
                    if (changedIndexes.isNotEmpty()) {
                        // One range covers first to last changed index, unchanged rows between
                        // included: changed indexes 2 and 5 give start 2 and count 5 - 2 + 1 = 4,
                        // refreshing rows 2 to 5.
                        adapter.notifyItemRangeChanged(
                            changedIndexes.first(),
                            changedIndexes.last() - changedIndexes.first() + 1
                        )
                    }
                }
            })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.download_manage -> {
                // An empty list has nothing to manage, which matches the greyed button set by
                // updateEmptyView.
                if (adapter.itemCount <= 0) return
                // The current mode is read from the button label: the menu_manage label means
                // manage mode is off.
                if (manageButton.text == getString(R.string.menu_manage)) {
                    // Delete starts disabled and grey because nothing is selected yet.
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSubTitle))
                    deleteButton.visibility = View.VISIBLE
                    selectAllButton.visibility = View.VISIBLE
                    manageButton.text = getString(R.string.download_done)
                    // selectStatus: 1 = normal, 2 = editing and unselected, 3 = selected
                    adapter.items.map {
                        it.selectStatus = 2
                    }
                    editMode = true
                } else {
                    cancelEdit()
                    // Returns early because cancelEdit already notifies the adapter.
                    return
                }
                adapter.notifyDataSetChanged()
            }
            R.id.download_select_all -> {
                if (adapter.itemCount <= 0) return
                // Cleared in both branches: select-all refills it, while cancel-all leaves it
                // empty so the check below disables delete.
                selectedItems.clear()
                if (selectAllButton.text == getString(R.string.menu_select_all)) {
                    for (i in 0 until adapter.items.size) {
                        adapter.items[i].selectStatus = 3
                        // Keys are adapter positions, the same keys onCheckChanged adds and
                        // removes, so a later uncheck removes the right entry.
                        selectedItems[i] = adapter.items[i].item
                    }
                    selectAllButton.setText(R.string.menu_cancel_all)
                    if (!deleteButton.isEnabled) {
                        deleteButton.isEnabled = true
                        deleteButton.setTextColor(AppUtils.getAttrColor(requireContext(), R.attr.primaryText))
                    }
                } else {
                    adapter.items.map {
                        it.selectStatus = 2
                    }
                    selectAllButton.setText(R.string.menu_select_all)
                }
                // Only reachable as true after the cancel-all branch, because select-all with at
                // least one row always adds an entry.
                if (selectedItems.isEmpty()) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(AppUtils.getAttrColor(requireContext(), R.attr.secondaryText))
                }
                adapter.notifyDataSetChanged()
            }
            R.id.download_delete -> {
                // Nothing happens with an empty selection; the button is also disabled in that
                // state.
                if (selectedItems.isNotEmpty()) {
                    val dialog = CommonDialog(requireContext(), R.style.InformationDialogTheme)
                    // The title carries the number of selected records.
                    val title = String.format(resources.getString(R.string.download_delete_msg), selectedItems.size)
                    dialog.setTitleWithBold(title)
                    dialog.setNegativeButton(requireContext().getString(R.string.cancel))
                    dialog.setPositiveButton(requireContext().getString(R.string.confirm))
                    dialog.setCallback(object : ConfirmListener {
                        override fun onClick(
                            mDialog: Dialog,
                            leftBtnClick: Boolean,
                            inputContent: String
                        ) {
                            // The dialog closes on either button; a left-button press stops here
                            // and the other button goes on to delete.
                            mDialog.cancel()
                            if (!leftBtnClick) return
                            // Deletes the records currently selected; when the database then emits
                            // a shorter list, the size check in onViewCreated leaves manage mode
                            // and rebuilds the rows.
                            viewModel.deleteItems(selectedItems.values.toList())
                        }
                    })
                    dialog.setCanceledOnTouchOutside(true)
                    dialog.setCancelable(true)
                    dialog.show()
                    dialog.setTextGravity(Gravity.START)
                }
            }
        }
    }

    /**
     * Called by the adapter for a row: in manage mode it toggles that row's selection, otherwise
     * it tries to open a completed download.
     */
    override fun onCheckChanged(selected: Boolean, bean: DownloadTask, position: Int) {
        if (editMode) {
            if (selected) {
                bean.selectStatus = 3
                if (!deleteButton.isEnabled) {
                    deleteButton.isEnabled = true
                    deleteButton.setTextColor(AppUtils.getAttrColor(requireContext(), R.attr.primaryText))
                }
                selectedItems[position] = bean.item
                // When every row is checked one by one, the label switches to cancel-all so the
                // next press clears the selection.
                if (selectedItems.size == adapter.items.size) {
                    selectAllButton.setText(R.string.menu_cancel_all)
                }
            } else {
                bean.selectStatus = 2
                // Any uncheck means not every row is selected, so the label goes back to
                // select-all.
                selectAllButton.setText(R.string.menu_select_all)
                selectedItems.keys.remove(position)
                if (selectedItems.isEmpty()) {
                    deleteButton.isEnabled = false
                    deleteButton.setTextColor(AppUtils.getAttrColor(requireContext(), R.attr.secondaryText))
                }
            }
        } else {
            // Only completed downloads open; any other status falls through to the return below.
            if (bean.item.status == DownloadStatus.COMPLETED) {
                // The path is the public external directory named by destinationDirectory,
                // followed by the file name.
                val file =
                    File(Environment.getExternalStoragePublicDirectory(bean.item.destinationDirectory).path + "/" + bean.item.fileName)
                if (!file.exists()) {
                    ToastUtils.showToast(R.string.file_not_exist)
                    return
                }
                // A null fileName compares as not true and takes the generic branch.
                if (bean.item.fileName?.endsWith(".apk") == true) {
                    val context = requireContext()
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    val uriForFile: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        uriForFile = FileProvider.getUriForFile(context, context.packageName + ".ylupdate", file)
                    } else {
                        uriForFile = Uri.fromFile(file)
                    }
                    // The APK MIME type routes the intent to the package installer.
                    intent.setDataAndType(uriForFile, "application/vnd.android.package-archive")
                    intent.putExtra("installType", "visible")
                    context.startActivity(intent)
                } else {
                    val context = requireContext()
                    val intent = Intent()
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.action = Intent.ACTION_VIEW
                    val name = file.name
                    // The extension is taken from the last dot, dot included and lowercased:
                    // "Report.PDF" gives ".pdf", which is then compared to the first column of
                    // each MimeTypes.TABLE row.
                    val dotIndex = name.lastIndexOf(".")
                    // Wildcard type used when the name has no dot or no table row matches.
                    var type = "*/*"
                    if (dotIndex >= 0) {
                        val end = name.substring(dotIndex).toLowerCase()
                        if (end != "") {
                            // Last matching extension in the table wins
                            for (i in 0 until MimeTypes.TABLE.size) {
                                if (end == MimeTypes.TABLE[i][0]) {
                                    type = MimeTypes.TABLE[i][1]
                                }
                            }
                        }
                    }
                    val uriForFile: Uri
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Assigning flags replaces those added above, so FLAG_ACTIVITY_NEW_TASK is
                        // set again together with the URI grants.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_GRANT_READ_URI_PERMISSION or
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        uriForFile = FileProvider.getUriForFile(context, context.packageName + ".ylupdate", file)
                        // Besides the intent's own grant, read and write access to this URI is
                        // granted to one named package.
                        context.grantUriPermission(
                            "com.zhuoyi.security.service",
                            uriForFile,
                            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                        )
                    } else {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        uriForFile = Uri.fromFile(file)
                    }
                    // Failures such as no installed app handling the type are shown as a
                    // can't-open toast instead of crashing.
                    try {
                        intent.setDataAndType(uriForFile, type)
                        context.startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtils.showToast(R.string.can_not_open_file)
                    }
                }
            } else {
                return
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Also run after each full rebuild; besides toggling the empty view it greys the manage button
     * when there are no rows.
     */
    fun updateEmptyView() {
        if (adapter.items.size > 0) {
            manageButton.setTextColor(AppUtils.getAttrColor(requireContext(), R.attr.primaryText))
            emptyView.visibility = View.GONE
        } else {
            manageButton.setTextColor(AppUtils.getAttrColor(requireContext(), R.attr.secondaryText))
            emptyView.visibility = View.VISIBLE
        }
    }

    /** Whether the list is in manage mode. */
    val shouldShowEdit: Boolean get() = editMode

    /**
     * Holds the single edit-mode listener; the editMode setter reads it after construction.
     */
    private val editModeCallbacks = EditModeCallbacks()

    /** Who is told when manage mode starts or ends. */
    class EditModeCallbacks {
        // Only one listener is kept, and a later registration replaces the earlier one.
        var callback: ((Boolean) -> Unit)? = null

        fun onEditModeChanged(callback: (Boolean) -> Unit) {
            this.callback = callback
        }
    }

    /**
     * Runs the block with EditModeCallbacks as receiver, for example setListener {
     * onEditModeChanged { editing -> } }.
     */
    fun setListener(block: EditModeCallbacks.() -> Unit) = editModeCallbacks.block()

    /** Leaves manage mode as the "done" button does, and drops the selection. */
    fun cancelEdit() {
        // Also called before a full rebuild, so no stale positions stay selected once the rows are
        // replaced.
        selectedItems.clear()
        selectAllButton.setText(R.string.menu_select_all)
        deleteButton.visibility = View.GONE
        selectAllButton.visibility = View.GONE
        manageButton.text = getString(R.string.menu_manage)
        // Every row returns to normal status 1, dropping its checkbox.
        adapter.items.forEach { it.selectStatus = 1 }
        editMode = false
        // A full refresh is needed because every row's selectStatus changed.
        adapter.notifyDataSetChanged()
    }
}

/*
 * Bottom sheet for the selected tab's page that bookmarks it, adds it as a home shortcut or opens
 * the bookmark editor. onCreateView pins the dialog to the bottom at full width and reads the
 * bookmark storage and the selected session. It then asks EditStarViewModel to load the bookmark
 * and shortcut state for the page URL and observes starState through AddStarObserver. onClick acts
 * on that session and closes the sheet after any click. starAdded and iconAdded block repeated
 * adds, but nothing in this file sets them to true.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalvovio.browser.R
import com.oblevel.browser.settings.bean.BookMarkBean
import app.browser.core.common.Analytics
import app.browser.core.utils.ToastUtils
import app.browser.core.bookmark.BookMarkArgs
import com.jalvovio.browser.components.storage.MyBookmarksStorage as BookmarkStorage
import app.browser.core.home.model.ShortcutItem
import app.browser.core.settings.AddStarObserver
import com.jalvovio.browser.settings.EditStarViewModel
import app.support.core.ext.components
import app.support.core.ext.nav
import app.support.core.ext.settings
import mozilla.components.browser.session.Session as TabSession
import mozilla.components.support.base.feature.UserInteractionHandler

class AddStarFragment : BottomSheetDialogFragment(), UserInteractionHandler, View.OnClickListener{

    override fun browserMenuDialog(): Boolean = false

    override fun onBackPressed(): Boolean = false

    lateinit var bookmarksStorage : BookmarkStorage

    var starAdded = false
    var iconAdded = false
    var session : TabSession?  = null
    /**
     * The ViewModelProvider lookup is deferred to first access, so it runs after the fragment is
     * attached. It is scoped to this fragment.
     */
    val starViewModelLazy : Lazy<EditStarViewModel> = lazy { ViewModelProvider(this).get(EditStarViewModel::class.java) }

    val starViewModel: EditStarViewModel get() = starViewModelLazy.value

    lateinit var titleView : TextView
    lateinit var addStarView : ImageView
    lateinit var addIconView : ImageView
    lateinit var editButton : TextView
    lateinit var starSelLayout : RelativeLayout
    lateinit var iconSelLayout : RelativeLayout

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_add_star, container, false)

        // Skipped when there is no dialog. Zero decor padding and a MATCH_PARENT width make the
        // sheet span edge to edge.
        dialog?.window?.let { window ->
            window.setBackgroundDrawableResource(R.color.my_transparent)
            window.decorView.setPadding(0, 0, 0, 0)
            window.attributes = window.attributes.apply {
                gravity = Gravity.BOTTOM
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }

        bookmarksStorage = components().getBookmarksStorage()
        // Null when no tab is selected. In that case the title stays unset, no state is loaded and
        // every button only logs and dismisses.
        session = components().getSessionManager().getSelectedSession()

        addStarView = rootView.findViewById(R.id.add_star)
        addIconView = rootView.findViewById(R.id.add_icon)
        editButton = rootView.findViewById(R.id.star_edit)
        starSelLayout = rootView.findViewById(R.id.star_sel)
        iconSelLayout = rootView.findViewById(R.id.icon_sel)
        // Both selection layouts start hidden. Nothing in this file makes them visible.
        iconSelLayout.visibility = View.GONE
        starSelLayout.visibility = View.GONE

        editButton.setOnClickListener(this)
        addStarView.setOnClickListener(this)
        addIconView.setOnClickListener(this)

        // The layout's title view must carry the title id from the androidx.media R class, or this
        // lookup fails.
        titleView = rootView.findViewById(androidx.media.R.id.title)

        session?.let {
            // A blank page title falls back to the URL. For example, an empty title shows the URL.
            val title = if( it.getTitle().isBlank()) it.getUrl() else  it.getTitle()
            titleView.setText(title)
            starViewModel.loadBookmarkState(bookmarksStorage,it.getUrl())
            starViewModel.loadShortcutState(it.getUrl())
        }

        // Bound to viewLifecycleOwner so the observer is removed when the view is destroyed.
        starViewModel.starState.observe(viewLifecycleOwner , AddStarObserver(this))
        return rootView
    }

    override fun onClick(v: View) {
        when(v.id){
            R.id.star_edit  ->{
                session?.let {
                    if(it.getUrl()!=null){
                        val bookmarkBean = BookMarkBean(it.getTitle(),it.getUrl())
                        val bookMarkArgs = BookMarkArgs(bookmarkBean)
                        nav(R.id.browserFragment,bookMarkArgs)
                    }
                }
            }
            R.id.add_star   ->{
                // The toast and the analytics event fire on every tap, whether or not a bookmark
                // is actually added.
                ToastUtils.browserToolbar.showToast(R.string.add_star_msg)
                session?.let {
                    if(!starAdded){
                        // Skips the add when starAdded is true, so an already bookmarked page is
                        // not stored twice.
                        starViewModel.addBookmark(bookmarksStorage, it.getTitle(),it.getUrl())
                    }
                }
                Analytics.onEvent("user_star", mapOf("position" to "bookmark"))

            }
            R.id.add_icon   ->{

                session?.let{
                    if(!iconAdded){
                        // Only the title and URL are passed. The other three fields are null.
                        val shortcutItem = ShortcutItem(null,it.getTitle(),it.getUrl(),null,null)
                        starViewModel.addShortcut(shortcutItem)

                        val settingStore = requireContext().settings()
                        // The first shortcut added moves shortcutAddState from 0 to 1. Any other
                        // value is left unchanged.
                        if(settingStore.shortcutAddState == 0){
                            val settingStore = requireContext().settings()
                            settingStore.shortcutAddState = 1
                        }
                    }
                }
                Analytics.onEvent("user_star", mapOf("position" to "shortcut"))

            }
        }

        // Runs after every click, including when session is null or nothing was added.
        dismiss()
    }
}

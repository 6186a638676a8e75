/*
 * Shows an edit screen for one bookmark entry received in the fragment arguments: it fills the
 * title and URL fields, wires two tappable rows that toggle check marks, and installs its toolbar
 * as the activity's action bar with an options menu. The fragment asks the lazily created view
 * model to look up the entry by URL, both in the bookmark storage and by URL alone, then observes
 * the view model's LiveData. Arguments and storage must be read before those lookups, since both
 * calls use them.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.jalvovio.browser.R
import com.oblevel.browser.settings.bean.BookMarkBean
import com.jalvovio.browser.components.storage.MyBookmarksStorage as BookmarkStorage
import browser.app.core.star.MenuItemClickListener
import app.main.ui.listener.ToolbarNavigateUpListener
import browser.app.core.star.StarObserver
import com.jalvovio.browser.settings.EditStarViewModel
import core.base.common.ext.AppUtils
import mozilla.components.support.base.feature.UserInteractionHandler

class EditStarFragment : Fragment(), UserInteractionHandler, View.OnClickListener {

    lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var mEditTitle: TextView
    lateinit var mEditUrl: TextView
    lateinit var mStarSel: RelativeLayout
    lateinit var mIconSel: RelativeLayout
    lateinit var mStarCheck: ImageView
    lateinit var mIconCheck: ImageView

    lateinit var bookmarksStorage: BookmarkStorage

    var starSavedFlag: Boolean = false
    var iconSavedFlag: Boolean = false

    /**
     * Flipped by onClick each time the matching row is tapped; starts unchecked on every new
     * fragment instance.
     */
    var starChecked: Boolean = false
    var iconChecked: Boolean = false


    lateinit var mBookMarkBean: BookMarkBean


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_edit_star, container, false)

        // requireArguments throws when no bundle was set, and the !! throws when the "mSession"
        // entry is absent.
        mBookMarkBean = requireArguments().getParcelable<BookMarkBean>("mSession")!!

        bookmarksStorage = AppUtils.getComponents(this).bookmarksStorage()
        mToolbar = view.findViewById(R.id.add_toolbar)
        mTitle = view.findViewById(R.id.toolbar_title)
        mTitle.text = getString(R.string.add_star_address)

        mEditTitle = view.findViewById(R.id.edit_title)
        mEditUrl = view.findViewById(R.id.edit_url)

        // A blank title falls back to the URL, so an entry with title "" shows its URL in both
        // fields.
        mEditTitle.text = mBookMarkBean.title.ifBlank {
            mBookMarkBean.url
        }

        mEditUrl.text = mBookMarkBean.url

        mStarCheck = view.findViewById<ImageView>(R.id.star_check)!!
        mIconCheck = view.findViewById<ImageView>(R.id.icon_check)!!

        mStarSel = view.findViewById<RelativeLayout>(R.id.star_sel)!!
        mIconSel = view.findViewById<RelativeLayout>(R.id.icon_sel)!!

        mStarSel.setOnClickListener(this)
        mIconSel.setOnClickListener(this)


        starViewModel.findBookmark(
            bookmarksStorage, mBookMarkBean.url
        )

        starViewModel.findByUrl(
            mBookMarkBean.url
        )

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, even though
        // the fragment itself may live on.
        starViewModel.starLiveData.observe(
            viewLifecycleOwner,
            StarObserver(this)
        )


        (activity as AppCompatActivity).setSupportActionBar(mToolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        // Without this call the fragment's onCreateOptionsMenu is never invoked and the toolbar
        // gets no menu.
        setHasOptionsMenu(true)

        mToolbar.setNavigationOnClickListener(ToolbarNavigateUpListener(this))
        mToolbar.setOnMenuItemClickListener(MenuItemClickListener(this))


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Created on first access, which happens in onCreateView, and scoped to this fragment through
     * ViewModelProvider(this).
     */
    val starViewModel by lazy {
        ViewModelProvider(this).get(EditStarViewModel::class.java)
    }

    override fun n(): Boolean {
        return false
    }

    /**
     * Returning false leaves the back press unconsumed, so the caller handles it.
     */
    override fun onBackPressed(): Boolean {
        return false
    }

    /**
     * Each tap flips the flag and the matching check image together: starting unchecked with the
     * image hidden, one tap gives true and a visible image. Visibility is chosen from isShown, not
     * from the flag.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.icon_sel -> {
                iconChecked = !iconChecked
                mIconCheck.run {
                    visibility = if (isShown)
                        View.INVISIBLE
                    else
                        View.VISIBLE
                }
            }

            R.id.star_sel -> {
                starChecked = !starChecked
                mStarCheck.run {
                    visibility = if (isShown)
                        View.INVISIBLE
                    else
                        View.VISIBLE
                }
            }
            else -> {

            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {

        // Clears the toolbar's existing items first so a repeated menu creation does not add the
        // items a second time.
        mToolbar.menu.clear()

        inflater.inflate(R.menu.edit_star_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }
}

/*
 * Builds the clear-data settings screen: onCreateView inflates the layout, installs the toolbar as
 * the activity's action bar, and routes the four row containers and the clean button to the
 * fragment itself as the one click listener. onClick then dispatches on the view id. A tap
 * anywhere on a row flips that row's checkbox. The clean button only logs an event and opens a
 * cancelable confirmation dialog, whose buttons are handled by ClearConfirmListener. Every view
 * field is lateinit and filled only in onCreateView, so none may be read before the view is
 * created.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.jalvovio.browser.R
import com.oblevel.browser.view.CommonDialog
import com.oblevel.browser.view.LoadingDialog
import app.browser.core.common.Analytics
import app.browser.core.settings.ClearConfirmListener
import app.browser.core.settings.NavigateUpListener
import mozilla.components.support.base.feature.UserInteractionHandler

/**
 * Settings screen where four rows toggle which kinds of browsing data to clear; the clean button
 * asks for confirmation before anything is cleared. Both hooks from UserInteractionHandler return false.
 */
class ClearDataFragment : Fragment(), UserInteractionHandler ,View.OnClickListener{
    lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    /**
     * Each of the four checkboxes belongs to one row container (mCleanOne through mCleanFour, in
     * the same order); onClick changes them only by inverting their current state.
     */
    lateinit var mVisitHistoryCheckBox: CheckBox

    lateinit var mInputHistoryCheckBox: CheckBox

    lateinit var mCookieStorageCheckBox: CheckBox

    lateinit var mImageCacheCheckBox: CheckBox

    lateinit var mCleanButton: TextView

    lateinit var mLoadingDialog: LoadingDialog

    /**
     * These row containers carry the click listener, so the whole row is the touch target rather
     * than only the checkbox.
     */
    lateinit var mCleanOne: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var mCleanTwo: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var mCleanThree: androidx.constraintlayout.widget.ConstraintLayout
    lateinit var mCleanFour: androidx.constraintlayout.widget.ConstraintLayout

    override fun n(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        var view = inflater.inflate(R.layout.fragment_clear, container, false)
        // Logged on every view creation, including when the fragment returns from the back stack.
        Analytics.logEvent("clear_data_enter")
        mToolbar = view.findViewById(R.id.toolbar)
        mTitle = view.findViewById(R.id.toolbar_title)
        mTitle.setText(R.string.set_clear_data)

        (activity as AppCompatActivity).setSupportActionBar(mToolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        // Options-menu participation is switched on for this fragment, although no menu callbacks
        // are overridden here.
        setHasOptionsMenu(true)

        // A tap on the toolbar's navigation icon is handed to NavigateUpListener, which is built
        // with this fragment.
        mToolbar.setNavigationOnClickListener(NavigateUpListener(this))

        mVisitHistoryCheckBox = view.findViewById(R.id.clean_checkout_visit_history)
        mInputHistoryCheckBox = view.findViewById(R.id.clean_checkout_input_history)
        mCookieStorageCheckBox = view.findViewById(R.id.clean_checkout_cookie_storage)
        mImageCacheCheckBox = view.findViewById(R.id.clean_checkout_image_cache)

        mCleanButton = view.findViewById(R.id.clean_data)
        // One listener for all five views; onClick tells them apart by R.id, so a new clickable
        // view also needs a branch there.
        mCleanButton.setOnClickListener(this)
        mLoadingDialog = LoadingDialog.create(requireContext())

        mCleanOne = view.findViewById(R.id.clean_one)
        mCleanTwo = view.findViewById(R.id.clean_two)
        mCleanThree = view.findViewById(R.id.clean_three)
        mCleanFour = view.findViewById(R.id.clean_four)

        //监听加点击事件
        mCleanOne.setOnClickListener(this)
        mCleanTwo.setOnClickListener(this)
        mCleanThree.setOnClickListener(this)
        mCleanFour.setOnClickListener(this)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.clean_one -> {
                // Toggling is a plain negation. For example, a checked box becomes unchecked and
                // the next tap checks it again.
                mVisitHistoryCheckBox.isChecked = !mVisitHistoryCheckBox.isChecked
            }
            R.id.clean_two -> {
                mInputHistoryCheckBox.isChecked = !mInputHistoryCheckBox.isChecked
            }
            R.id.clean_three -> {
                mCookieStorageCheckBox.isChecked = !mCookieStorageCheckBox.isChecked
            }
            R.id.clean_four -> {
                mImageCacheCheckBox.isChecked = !mImageCacheCheckBox.isChecked
            }
            R.id.clean_data -> {
                Analytics.logEvent("clear_data_dialog_show")
                // A new dialog is built on every tap of the clean button. It can be dismissed by
                // the back key or a touch outside, and then nothing further happens here.
                var dialog = CommonDialog(requireContext(), R.style.InformationDialogTheme)
                dialog.setTitleWithBold(resources.getString(R.string.clear_data_msg))
                dialog.setNegativeButton(dialog.context.getString(R.string.cancel))
                dialog.setPositiveButton(dialog.context.getString(R.string.clear))
                // Any action after confirmation goes through ClearConfirmListener, which is
                // constructed with this fragment.
                dialog.setCallback(ClearConfirmListener(this))
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                dialog.show()
                // Text gravity is applied only after show() has been called.
                dialog.setTextGravity(Gravity.START)
            }
        }
    }
}

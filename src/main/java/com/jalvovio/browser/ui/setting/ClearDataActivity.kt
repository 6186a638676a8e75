/*
 * Lets the user pick which browsing data to clear (search input history, cookies with local
 * storage, image cache) and clears the chosen kinds after a confirmation dialog. Each row toggles
 * its checkbox, and every checkbox change runs updateCleanButton, so the clear button is enabled
 * only while at least one box is checked. Its click opens a MessageDialog whose positive button
 * starts a coroutine in lifecycleScope: it shows a loading dialog, calls DataClearUtils for each
 * checked kind, dismisses the dialog, finishes the activity and shows a success toast. The loading
 * dialog is built once in onCreate and dismissed again in onDestroy.
 */
package com.jalvovio.browser.ui.setting

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope

import com.jalvovio.browser.R

import app.browser.core.ui.base.BaseTitleActivity
import app.browser.core.utils.DataClearUtils
import app.browser.core.utils.ToastUtils
import app.browser.core.widget.LoadingDialog
import app.browser.core.widget.MessageDialog

import javax.inject.Inject
import kotlinx.coroutines.launch

class ClearDataActivity : BaseTitleActivity(), View.OnClickListener {

    @Inject
    lateinit var dataClearUtils: DataClearUtils
    private lateinit var mLoadingDialog: LoadingDialog
    @Inject
    lateinit var toastUtils: ToastUtils

    private lateinit var mCleanSearchHistory: ConstraintLayout
    private lateinit var mCleanCookieStorage: ConstraintLayout
    private lateinit var mCleanImageCache: ConstraintLayout

    private lateinit var mInputHistoryCheckBox: CheckBox
    private lateinit var mCookieStorageCheckBox: CheckBox
    private lateinit var mImageCacheCheckBox: CheckBox
    private lateinit var mCleanButton: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_clear_data)
        setActionBarTitle(getString(R.string.clear_browser_data))
        // Not cancelable by back press or outside touch, so it stays up until the confirm handler
        // dismisses it.
        mLoadingDialog = LoadingDialog(this, R.style.DialogBottomTheme).apply {
            setContentView(R.layout.dialog_loading)
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            window?.attributes?.gravity = Gravity.CENTER
            // Sets a 0.2 dim on the layout params and assigns them back through the window so the
            // new value takes effect.
            window?.attributes?.apply {
                dimAmount = 0.2f
                window?.attributes = this
            }
            animationDrawable = findViewById<ImageView>(R.id.animation)?.background as AnimationDrawable
        }

        mInputHistoryCheckBox = findViewById(R.id.clean_checkout_input_history)
        mCookieStorageCheckBox = findViewById(R.id.clean_checkout_cookie_storage)
        mImageCacheCheckBox = findViewById(R.id.clean_checkout_image_cache)

        // All three listeners ignore their arguments and only recompute the button state.
        mInputHistoryCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            updateCleanButton()
        }
        mCookieStorageCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            updateCleanButton()
        }
        mImageCacheCheckBox.setOnCheckedChangeListener { compoundButton, b ->
            updateCleanButton()
        }

        mCleanButton = findViewById<TextView>(R.id.clean_data).apply {
            setOnClickListener(this@ClearDataActivity)
        }

        mCleanSearchHistory = findViewById(R.id.clean_search_history)
        mCleanCookieStorage = findViewById(R.id.clean_cookie_storage)
        mCleanImageCache = findViewById(R.id.clean_history_cache)

        // Tapping a row toggles its checkbox, which fires the checkbox listener and so refreshes
        // the clear button.
        mCleanSearchHistory.setOnClickListener(this@ClearDataActivity)
        mCleanCookieStorage.setOnClickListener(this@ClearDataActivity)
        mCleanImageCache.setOnClickListener(this@ClearDataActivity)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.clean_data -> {
                MessageDialog(this@ClearDataActivity, R.style.DialogBottomTheme).apply {
                    setMessage(this@ClearDataActivity.resources.getString(R.string.clear_data_msg))
                    setNegativeText(context.getString(R.string.cancel))
                    setPositiveText(context.getString(R.string.clear_data))
                    setPositiveClickListener(object : MessageDialog.PositiveClickListener {
                        override fun onPositiveButtonClick(view: View) {
                            // Checkbox states are read when the user confirms, not when the dialog
                            // was opened.
                            lifecycleScope.launch {
                                mLoadingDialog.show()
                                if (mInputHistoryCheckBox.isChecked) {
                                    dataClearUtils.clearInputHistory()
                                }
                                // The cookie option clears both cookie storage and local storage.
                                if (mCookieStorageCheckBox.isChecked) {
                                    dataClearUtils.clearCookieStorage()
                                    dataClearUtils.clearLocalStorage()
                                }
                                if (mImageCacheCheckBox.isChecked) {
                                    dataClearUtils.clearImageCache()
                                }
                                // Runs only after every selected clear call has returned; the
                                // success toast is shown after finish().
                                mLoadingDialog.dismiss()
                                this@ClearDataActivity.finish()
                                toastUtils.show(R.string.clean_data_success)
                            }
                        }
                    })
                    setCanceledOnTouchOutside(true)
                    setCancelable(true)
                    show()
                    setGravity(Gravity.START)
                }
            }

            R.id.clean_search_history -> {
                mInputHistoryCheckBox.isChecked = !mInputHistoryCheckBox.isChecked
            }

            R.id.clean_cookie_storage -> {
                mCookieStorageCheckBox.isChecked = !mCookieStorageCheckBox.isChecked
            }

            R.id.clean_history_cache -> {
                mImageCacheCheckBox.isChecked = !mImageCacheCheckBox.isChecked
            }
        }
    }

    companion object {
        /**
         * A private extension inside the companion, so it can reach the activity's private views.
         * It runs only on checkbox changes, so until the first change the button keeps whatever
         * state the layout gives it.
         */
        private fun ClearDataActivity.updateCleanButton() {
            mCleanButton.isEnabled =
                mInputHistoryCheckBox.isChecked || mCookieStorageCheckBox.isChecked || mImageCacheCheckBox.isChecked
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the loading dialog in case the activity is destroyed while it is still
        // showing.
        mLoadingDialog.dismiss()
    }
}

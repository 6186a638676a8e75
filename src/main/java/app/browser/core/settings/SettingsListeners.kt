package app.browser.core.settings

import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import com.bumptech.glide.Glide
import com.jalvovio.browser.R
import com.jalvovio.browser.utils.DataClearUtils
import com.oblevel.browser.settings.ClearDataFragment
import core.browser.main.dialog.ConfirmListener
import app.browser.core.utils.ToastUtils
import kotlinx.coroutines.launch

/** Leaves a settings page. */
open class NavigateUpListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}

class AboutUsNavigateUpListener(fragment: Fragment) : NavigateUpListener(fragment)

class DefaultBrowserNavListener(fragment: Fragment) : NavigateUpListener(fragment)

/** On confirm, clears the kinds of data checked on the clear-data page behind the loading dialog, then leaves it. */
class ClearConfirmListener(private val fragment: ClearDataFragment) : ConfirmListener {
    override fun onClick(dialog: Dialog, positive: Boolean, input: String) {
        dialog.cancel()
        if (!positive) return
        fragment.mLoadingDialog.showLoading()
        fragment.lifecycleScope.launch {
            if (fragment.mInputHistoryCheckBox.isChecked) DataClearUtils.clearSearchHistory()
            if (fragment.mVisitHistoryCheckBox.isChecked) DataClearUtils.clearVisitHistory()
            if (fragment.mCookieStorageCheckBox.isChecked) DataClearUtils.clearWebCookieStorage()
            if (fragment.mImageCacheCheckBox.isChecked) {
                Glide.get(fragment.requireContext()).clearMemory()
                DataClearUtils.clearGlideCache()
            }
            fragment.mLoadingDialog.dismissLoading()
            ToastUtils.show(R.string.clean_data_success)
            NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}

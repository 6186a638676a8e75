package shared.app.core.settings

import android.content.Context
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import app.browser.core.utils.ToastUtils
import com.jalvovio.browser.R
import com.umeng.commonsdk.UMConfigure
import com.oblevel.browser.settings.FeedbackFragment
import lib.app.base.state.FeedbackUiState

/** Leaves the feedback page, hiding the keyboard first. */
class BackClickListener(private val fragment: FeedbackFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        val imm = v.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}

/** Receives the device's OAID; the feedback sent does not carry it, so it is only logged. */
class OaidCallback(private val fragment: FeedbackFragment) : UMConfigure.OnGetOaidListener {
    override fun onGetOaid(oaid: String?) {
        Log.d("Feedback", "oaid: $oaid")
    }
}

/** Shows the loading dialog while feedback is sent, then the error, or thanks and leaves the page. */
class ResultObserver(private val fragment: FeedbackFragment) : Observer<FeedbackUiState> {
    override fun onChanged(value: FeedbackUiState) {
        val dialog = FeedbackFragment.getLoadingDialog(fragment)
        if (value.isLoading) dialog.showLoading() else if (dialog.isShowing) dialog.dismissLoading()
        value.error?.getContentIfNotHandled()?.let { ToastUtils.show(it) }
        value.success?.getContentIfNotHandled()?.let {
            ToastUtils.show(R.string.feedback_success)
            NavHostFragment.findNavController(fragment).navigateUp()
        }
    }
}

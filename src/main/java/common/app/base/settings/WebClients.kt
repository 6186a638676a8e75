package common.app.base.settings

import android.graphics.Bitmap
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.NavHostFragment
import com.jalvovio.browser.R
import com.oblevel.browser.settings.PlainWebViewBaseFragment

/** Shows the progress bar while a page loads and the hint view when the page cannot be loaded. */
class WebViewClientImpl(private val fragment: PlainWebViewBaseFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) =
        request.url.scheme != "http" && request.url.scheme != "https"

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        fragment.progressBar.visibility = View.VISIBLE
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
        if (!request.isForMainFrame) return
        view.visibility = View.GONE
        fragment.hintView.visibility = View.VISIBLE
        fragment.hintView.changeErrorView(R.string.load_failed, R.drawable.ic_load_failed, null, null)
    }
}

/** Moves the progress bar with the page's loading, hidden when it is done. */
class WebChromeClientImpl(private val fragment: PlainWebViewBaseFragment) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, newProgress: Int) {
        fragment.progressBar.progress = newProgress
        fragment.progressBar.visibility = if (newProgress >= 100) View.GONE else View.VISIBLE
    }
}

/** The toolbar's back arrow: back in the page's history, else out of the screen. */
class WebViewBackClickListener(private val fragment: PlainWebViewBaseFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        when {
            fragment.webView.canGoBack() -> fragment.webView.goBack()
            fragment.parentFragment is NavHostFragment -> NavHostFragment.findNavController(fragment).navigateUp()
            else -> fragment.requireActivity().finish()
        }
    }
}

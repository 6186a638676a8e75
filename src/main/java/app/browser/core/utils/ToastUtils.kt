package app.browser.core.utils

import android.widget.Toast
import androidx.annotation.StringRes
import lib.browser.base.context.ContextHolder

/** Short toasts, shown on the main thread. */
object ToastUtils {
    fun show(@StringRes text: Int) = show(ContextHolder.context.getString(text))

    fun showShort(@StringRes text: Int) = show(text)

    fun showToast(@StringRes text: Int) = show(text)

    fun showTextRes(@StringRes text: Int) = show(text)

    fun showText(text: String) = show(text)

    fun show(text: String) {
        Toast.makeText(ContextHolder.context, text, Toast.LENGTH_SHORT).show()
    }
}

/*
 * Stand-in for Mozilla Android Components' support-ktx extensions View.hideKeyboard and
 * Context.getColorFromAttr (not served here), under the merged short names the compiled code
 * calls, in both the extension and the static form.
 */
@file:JvmName("ViewExtensions")

package mozilla.components.feature.prompts.file

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.ContextCompat

/** Hides the soft keyboard from [view]'s window. */
@JvmName("hideKeyboard")
fun View.E() {
    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
}

@JvmName("hideKeyboardOf")
fun E(view: View) = view.E()

/** The colour the theme's [attr] names. */
@JvmName("getColorFromAttr")
fun Context.C(attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return if (value.resourceId != 0) ContextCompat.getColor(this, value.resourceId) else value.data
}

@JvmName("colorFromAttr")
fun C(context: Context, attr: Int) = context.C(attr)

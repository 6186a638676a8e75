/*
 * Stand-in for Mozilla Android Components' ui-autocomplete InlineAutocompleteEditText (not served
 * here): the toolbar's one-line URL field, which commits on the keyboard's Go key.
 */
package mozilla.components.ui.autocomplete

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatEditText

open class InlineAutocompleteEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatEditText(context, attrs) {
    init {
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_URI
        imeOptions = EditorInfo.IME_ACTION_GO
    }
}

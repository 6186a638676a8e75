/*
 * Stand-in for the forked Mozilla Android Components browser toolbar "newT" (not served here): a
 * toolbar in edit mode for the search screen. Its edit part (EditToolbarNew) shows an icon, the
 * URL field and the edit actions, reports text changes to the edit listener and the Go key to the
 * commit listener. Short names (b, e_3, f, g, c, a, e) are the ones the app's compiled code uses.
 */
package mozilla.components.browser.toolbar.newT

import android.content.Context
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import mozilla.components.concept.toolbar.Toolbar
import mozilla.components.ui.autocomplete.InlineAutocompleteEditText

class BrowserToolbarNew @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    /** Told when the edit text changes, editing starts or stops, or is cancelled (the edit listener). */
    interface b {
        fun a(text: String)
        fun b()
        fun c()
        fun d(): Boolean
    }

    internal var editListener: b? = null
    internal var urlCommitListener: ((String) -> Boolean)? = null
    private var url: CharSequence = ""

    val edit = EditToolbarNew(context, this).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }

    /** [edit], under the name the obfuscated callers use. */
    val e_3: EditToolbarNew get() = edit

    /** A private tab's toolbar asks the keyboard not to learn what is typed. */
    var isPrivate: Boolean = false
        set(value) {
            field = value
            val options = edit.f.e.imeOptions
            edit.f.e.imeOptions = if (value) {
                options or EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING
            } else {
                options and EditorInfo.IME_FLAG_NO_PERSONALIZED_LEARNING.inv()
            }
        }

    /** Switches to editing: focuses the URL field and shows the keyboard. */
    fun editMode() {
        edit.f.e.requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(edit.f.e, 0)
        editListener?.b()
    }

    /** [editMode], under the name the obfuscated callers use. */
    fun b() = editMode()

    fun setOnUrlCommitListener(listener: (String) -> Boolean) {
        urlCommitListener = listener
    }

    fun setOnEditListener(listener: b) {
        editListener = listener
    }

    /** The URL being edited; the field shows it unless it already does. */
    fun setUrl(url: CharSequence) {
        this.url = url
        if (edit.f.e.text?.toString() != url.toString()) edit.f.e.setText(url)
    }

    /** Puts [terms] into the field, cursor at the end, as if typed. */
    fun setSearchTerms(terms: String) {
        edit.f.e.setText(terms)
        edit.f.e.setSelection(terms.length)
    }
}

class EditToolbarNew internal constructor(context: Context, private val toolbar: BrowserToolbarNew) : LinearLayout(context) {

    /** The edit toolbar's colours: clear, icon, hint, text, suggestion background and foreground. */
    data class Colors(val a: Int, val b: Int, val c: Int, val d: Int, val e: Int, val f: Int)

    companion object {
        /** [Colors], under the name the obfuscated callers make them by. */
        fun c(a: Int, b: Int, c: Int, d: Int, e: Int, f: Int) = Colors(a, b, c, d, e, f)
    }

    /** What happens when the URL field is tapped without focus ([a]) and when the keyboard's back hides it ([b]). */
    class FocusActions(var a: () -> Unit = {}, var b: () -> Unit = {})

    /** The edit actions' row; [a] adds one. */
    class ActionContainer(context: Context) : LinearLayout(context) {
        fun a(action: Toolbar.Action) {
            val view = action.createView(this)
            addView(view)
            action.bind(view)
        }
    }

    /** The edit toolbar's views: [a] the icon, [e] the URL field, [c] the edit actions. */
    inner class Views {
        val a = ImageView(context)
        val e = object : InlineAutocompleteEditText(context) {
            override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) this@EditToolbarNew.c.b()
                return super.onKeyPreIme(keyCode, event)
            }
        }.apply { id = mozilla.components.browser.toolbar.R.id.mozac_browser_toolbar_edit_url_view }
        val c = ActionContainer(context)
    }

    val f = Views()

    /** The icon in front of the field. */
    val icon: ImageView get() = f.a

    /** Puts [text] into the URL field, cursor at the end. */
    fun a(text: String) {
        f.e.setText(text)
        f.e.setSelection(text.length)
    }

    /** The focus actions in use, replaced as a whole. */
    var c = FocusActions()

    /** A copy of the focus actions to change and set back. */
    fun g() = FocusActions(c.a, c.b)

    /** The colours in use; setting them paints the views. */
    var g = Colors(0, 0, f.e.currentHintTextColor, f.e.currentTextColor, f.e.highlightColor, f.e.currentTextColor)
        set(value) {
            field = value
            f.a.imageTintList = ColorStateList.valueOf(value.b)
            f.e.setHintTextColor(value.c)
            f.e.setTextColor(value.d)
            f.e.highlightColor = value.e
        }

    init {
        orientation = HORIZONTAL
        gravity = android.view.Gravity.CENTER_VERTICAL
        addView(f.a, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        addView(f.e, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(f.c, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        f.e.setOnClickListener { if (!it.hasFocus()) c.a() }
        f.e.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                toolbar.editListener?.a(s?.toString().orEmpty())
            }
        })
        f.e.setOnEditorActionListener { _, actionId, event ->
            val enter = actionId == EditorInfo.IME_ACTION_GO ||
                (event?.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            if (enter) {
                val text = f.e.text?.toString().orEmpty()
                if (text.isNotBlank() && toolbar.urlCommitListener?.invoke(text) == true) toolbar.editListener?.c()
            }
            enter
        }
        f.e.setOnFocusChangeListener { _: View, _: Boolean -> }
    }
}

package app.browser.core.search

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvovio.browser.R
import com.oblevel.browser.search.ToolbarStateUpdater
import java.lang.ref.WeakReference
import mozilla.components.concept.toolbar.Toolbar

/** Holds the toolbar's button whose label and click follow the typed text. */
interface ActionButtonHolder {
    val buttonRef: WeakReference<out TextView>?
}

/** The edit toolbar's Enter/Search/Cancel button. */
class ToolbarAction : Toolbar.Action, ActionButtonHolder {
    override var buttonRef: WeakReference<TextView>? = null
        private set

    override fun createView(parent: ViewGroup): View =
        TextView(parent.context).apply {
            setPadding(24, 0, 24, 0)
            buttonRef = WeakReference(this)
        }

    override fun bind(view: View) = Unit
}

/** The button's click: commits [query] as Enter does, or leaves the screen when the button says Cancel. */
class ActionButtonClickListener(private val updater: ToolbarStateUpdater, private val query: String) : View.OnClickListener {
    override fun onClick(v: View) {
        val controller = updater.fragment.searchInteractor.controller
        if ((v as TextView).text == v.context.getString(R.string.cancel)) {
            controller.onEditingCanceled()
        } else {
            updater.fragment.searchInteractor.onUrlCommitted(query, null)
        }
    }
}

/*
 * Stand-in for Mozilla Android Components' concept-toolbar Toolbar.Action (not served here): a
 * button a toolbar shows, which makes its view and brings it up to date.
 */
package mozilla.components.concept.toolbar

import android.view.View
import android.view.ViewGroup

interface Toolbar {
    interface Action {
        fun createView(parent: ViewGroup): View

        fun bind(view: View)
    }
}

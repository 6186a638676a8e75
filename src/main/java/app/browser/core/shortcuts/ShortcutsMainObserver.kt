package app.browser.core.shortcuts

import android.view.View
import androidx.lifecycle.Observer
import app.browser.core.home.model.ShortcutItem
import com.oblevel.browser.home.ShortcutsMainFragment

/**
 * Puts the stored shortcuts into the manager's grid; the tip shows while there are none. A list in
 * the order already shown (what a drag just saved) is not set again, so the drag goes on.
 */
class ShortcutsMainObserver(private val fragment: ShortcutsMainFragment) : Observer<List<ShortcutItem>> {
    override fun onChanged(value: List<ShortcutItem>) {
        val adapter = fragment.shortcutsAdapter
        if (value.map { it.guid } != adapter.data.map { it.guid }) adapter.setList(value)
        fragment.tipView.visibility = if (value.isEmpty()) View.VISIBLE else View.GONE
    }
}

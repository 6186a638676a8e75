package app.browser.core.settings

import android.view.View
import androidx.lifecycle.Observer
import browser.base.common.state.ResultState
import com.oblevel.browser.settings.AddStarFragment

/** Marks the sheet's star and shortcut buttons when the page is already a bookmark or a home shortcut. */
class AddStarObserver(private val fragment: AddStarFragment) : Observer<ResultState?> {
    override fun onChanged(value: ResultState?) {
        value?.bookmark?.getContentIfNotHandled()?.let {
            fragment.starAdded = it == 1
            fragment.starSelLayout.visibility = if (it == 1) View.VISIBLE else View.GONE
        }
        value?.shortcut?.getContentIfNotHandled()?.let {
            fragment.iconAdded = it == 1
            fragment.iconSelLayout.visibility = if (it == 1) View.VISIBLE else View.GONE
        }
    }
}

package app.main.ui.listener

import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

/** The toolbar's back arrow: up from the screen. */
class ToolbarNavigateUpListener(private val fragment: Fragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}

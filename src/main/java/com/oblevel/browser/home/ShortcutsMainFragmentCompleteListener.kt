/*
 * Handles the complete button: turns edit mode off, hides the button, resets orderChanged, redraws
 * every row to match, then navigates up.
 */
package com.oblevel.browser.home

import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.findNavController

class ShortcutsMainFragmentCompleteListener(private val view:TextView,private val fragment:ShortcutsMainFragment): View.OnClickListener{
    override fun onClick(v: View?) {
        fragment.shortcutsAdapter.editMode = false
        view.visibility = View.GONE
        fragment.orderChanged = false
        fragment.shortcutsAdapter.notifyDataSetChanged()
        fragment.findNavController().navigateUp()
    }
}

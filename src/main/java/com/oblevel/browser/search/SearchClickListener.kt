/*
 * Click listener whose kind picks the action on a SearchFragment: 0 navigates up, 1 hides
 * enginesView, and any other kind throws NullPointerException.
 */
package com.oblevel.browser.search

import android.view.View
import androidx.navigation.fragment.findNavController

class SearchClickListener(val kind: Int, val fragment: Any) :
    View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> (fragment as SearchFragment).findNavController().navigateUp()
            1 -> (fragment as SearchFragment).enginesView.visibility = View.GONE
            else -> {
                throw NullPointerException()
            }
        }
    }
}

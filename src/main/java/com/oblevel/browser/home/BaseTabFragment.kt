/*
 * Open Fragment base for subclasses; it adds no behavior of its own.
 */
package com.oblevel.browser.home

import androidx.fragment.app.Fragment

open class BaseTabFragment : Fragment() {
    override fun onDestroyView() {
        super.onDestroyView()
    }
}

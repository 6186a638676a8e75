/*
 * Returns the fragment's arguments Bundle, and throws IllegalStateException naming the fragment
 * when no arguments were set.
 */
package com.oblevel.browser.search

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsProvider(val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle {
        return fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
    }
}

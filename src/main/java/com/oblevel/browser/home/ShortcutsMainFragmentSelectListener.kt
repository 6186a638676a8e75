/*
 * A long press outside edit mode turns edit mode on, redraws every row, shows the complete button
 * and returns true to consume the press. Inside edit mode it returns false and changes nothing.
 */
package com.oblevel.browser.home

import android.view.View
import com.jalvovio.browser.home.adapter.ShortcutsMainAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemLongClickListener

class ShortcutsMainFragmentSelectListener(private val adapterRef:ShortcutsMainAdapter,private val fragment:ShortcutsMainFragment): OnItemLongClickListener{
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        return if (adapterRef.editMode) {
            false
        } else {
            adapterRef.editMode = true
            adapterRef.notifyDataSetChanged()
            // editMode was set to true just above, so this picks VISIBLE.
            fragment.tvCompleteMainShortcuts.visibility =
                    if (!adapterRef.editMode) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
            true
        }
    }
}

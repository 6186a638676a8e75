/*
 * Deletes the shortcut whose child view was clicked; in ShortcutsMainFragment only the close icon
 * is registered as clickable. The row is read from the adapter passed in, and deletion goes
 * through the shared view model by url.
 */
package com.oblevel.browser.home

import android.view.View
import com.jalvovio.browser.home.adapter.ShortcutsMainAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class ShortcutsMainFragmentItemClickListener(private val adapterRef: ShortcutsMainAdapter, private val fragment: ShortcutsMainFragment): OnItemChildClickListener{
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapterRef.data[position]
        fragment.viewModel.deleteShortcut(
            item.url,
        )
    }
}

package com.oblevel.browser.home

import android.view.View
import app.browser.core.shortcuts.adapter.ShortcutsAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import s.f.a.a.a.b.b

class ShortcutsMainFragmentItemClickListener(private val adapterRef: ShortcutsAdapter, private val fragment: ShortcutsMainFragment): b{
    /**
     * Deletes by URL, not position, so the view model removes every shortcut with that URL.
     */
    override fun a(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val item = adapterRef.data[position]
        fragment.viewModel.deleteShortcut(
            item.url,
        )
    }
}

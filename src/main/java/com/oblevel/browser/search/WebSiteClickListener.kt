package com.oblevel.browser.search

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.oblevel.browser.data.model.WebSiteBean
import s.f.a.a.a.b.b

class WebSiteClickListener(
    val webSiteAdapter: SearchFragment.WebSiteAdapter,
    val fragment: SearchFragment,
) :
    b {
    override fun a(adapter: s.f.a.a.a.a<Any, BaseViewHolder>, view: View, position: Int) {
        (webSiteAdapter.a[position] as WebSiteBean).let { fragment.searchInteractor.openWebSite(it.schema) }
    }
}

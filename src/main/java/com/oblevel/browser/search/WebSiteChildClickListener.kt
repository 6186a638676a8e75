package com.oblevel.browser.search

import android.view.View
import com.oblevel.browser.data.model.WebSiteBean
import s.f.a.a.a.b.c

class WebSiteChildClickListener(
    val webSiteAdapter: SearchFragment.WebSiteAdapter,
    val fragment: SearchFragment,
) :
    c {
    override fun a(adapter: s.f.a.a.a.a<*, *>, view: View, position: Int) {
        (webSiteAdapter.a[position] as WebSiteBean).let { fragment.searchInteractor.controller.openUrl(it.schema) }
    }
}

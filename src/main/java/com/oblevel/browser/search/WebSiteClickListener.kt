/*
 * Row-click listener that passes the tapped site's schema to searchInteractor.openWebSite rather
 * than to the controller's openUrl. Each entry must be a WebSiteBean.
 */
package com.oblevel.browser.search

import android.view.View
import com.oblevel.browser.data.model.WebSiteBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener

class WebSiteClickListener(
    val webSiteAdapter: SearchFragment.WebSiteAdapter,
    val fragment: SearchFragment,
) :
    OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (webSiteAdapter.data[position] as WebSiteBean).let { fragment.searchInteractor.openWebSite(it.schema) }
    }
}

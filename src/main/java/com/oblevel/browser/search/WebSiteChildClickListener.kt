/*
 * Child-click listener that opens the tapped site's schema through
 * searchInteractor.controller.openUrl. position indexes webSiteAdapter.data, whose entries are
 * cast to WebSiteBean.
 */
package com.oblevel.browser.search

import android.view.View
import com.oblevel.browser.data.model.WebSiteBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener

class WebSiteChildClickListener(
    val webSiteAdapter: SearchFragment.WebSiteAdapter,
    val fragment: SearchFragment,
) :
    OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        (webSiteAdapter.data[position] as WebSiteBean).let { fragment.searchInteractor.controller.openUrl(it.schema) }
    }
}

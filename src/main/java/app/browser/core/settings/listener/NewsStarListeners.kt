package app.browser.core.settings.listener

import android.view.View
import com.jalvovio.browser.browser.BrowserDirection
import com.jalvovio.browser.settings.adapter.NewsStarHistoryAdapter
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.data.bean.ReadFavoriteEntity
import com.oblevel.browser.data.bean.ReadHistoryEntity
import com.oblevel.browser.settings.bean.NewsStarHistoryBean

/** The row's check box: marks the row checked (3) or not (2) and tells the page. */
class NewsStarCheckListener(
    private val adapter: NewsStarHistoryAdapter,
    private val holder: NewsStarHistoryAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bean = adapter.items[position]
        val checked = holder.checkState.isChecked
        bean.state = if (checked) 3 else 2
        adapter.listener?.onNewsChecked(checked, bean, position)
    }
}

/** A tap on the row: opens the article in normal mode (state 1), else toggles its check box. */
class NewsStarItemClickListener(
    private val adapter: NewsStarHistoryAdapter,
    private val bean: NewsStarHistoryBean,
    private val holder: NewsStarHistoryAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (bean.state == 1) {
            val url = when (val entity = bean.dataSource) {
                is ReadFavoriteEntity -> entity.detailUrl
                is ReadHistoryEntity -> entity.detailUrl
                else -> return
            }
            (adapter.context as? HomeActivity)?.openUrl(url, false, BrowserDirection.FromGlobal)
            return
        }
        holder.checkState.toggle()
        NewsStarCheckListener(adapter, holder, position).onClick(holder.checkState)
    }
}

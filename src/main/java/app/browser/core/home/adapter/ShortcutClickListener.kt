package app.browser.core.home.adapter

import android.view.View
import com.jalvovio.browser.home.adapter.HistoryCutsAdapter
import com.oblevel.browser.data.bean.VisitHistoryEntity

/** A history row's add button: hands the row's visit to the adapter's listener. */
class ShortcutClickListener(
    private val adapter: HistoryCutsAdapter,
    private val entity: VisitHistoryEntity,
    private val holder: HistoryCutsAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onAddClicked(entity, position)
    }
}

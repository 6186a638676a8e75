package app.browser.core.settings.listener

import android.view.View
import com.jalvovio.browser.settings.adapter.HistoryAdapter
import com.oblevel.browser.settings.bean.HistoryBean

/** The row's check box: marks the visit checked (3) or not (2) and tells the page. */
class HistoryCheckListener(
    private val adapter: HistoryAdapter,
    private val holder: HistoryAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bean = adapter.items[position]
        val checked = holder.checkState.isChecked
        bean.state = if (checked) 3 else 2
        adapter.listener?.onHistoryChecked(checked, bean, position)
    }
}

/** A tap on the row: opens it in normal mode (state 1), else toggles its check box. */
class HistoryItemClickListener(
    private val adapter: HistoryAdapter,
    private val bean: HistoryBean,
    private val holder: HistoryAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (bean.state == 1) {
            adapter.listener?.onHistoryChecked(false, bean, position)
            return
        }
        holder.checkState.toggle()
        HistoryCheckListener(adapter, holder, position).onClick(holder.checkState)
    }
}

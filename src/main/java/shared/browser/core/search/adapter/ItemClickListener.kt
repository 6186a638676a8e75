package shared.browser.core.search.adapter

import android.view.View
import com.jalvovio.browser.search.adapter.EngineAdapter

/** A tap on the engine at [position]: tells the adapter's listener which engine was picked. */
class ItemClickListener(private val adapter: EngineAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        adapter.listener?.onItemClick(v, adapter.mList[position], position)
    }
}

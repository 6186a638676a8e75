package app.browser.core.settings.listener

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.jalvovio.browser.settings.adapter.FavoriteAdapter
import com.oblevel.browser.settings.bean.FavoriteBean

/** The row's check box: marks the bookmark checked (3) or not (2) and tells the page. */
class FavoriteCheckListener(
    private val adapter: FavoriteAdapter,
    private val holder: FavoriteAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val bean = adapter.getItems()[position]
        val checked = holder.checkState.isChecked
        bean.state = if (checked) 3 else 2
        adapter.listener?.onFavoriteChecked(checked, bean, position)
    }
}

/** A tap on the row: opens it in normal mode (state 1), else toggles its check box. */
class FavoriteItemClickListener(
    private val adapter: FavoriteAdapter,
    private val bean: FavoriteBean,
    private val holder: FavoriteAdapter.ViewHolder,
    private val position: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        if (bean.state == 1) {
            adapter.listener?.onFavoriteChecked(false, bean, position)
            return
        }
        holder.checkState.toggle()
        FavoriteCheckListener(adapter, holder, position).onClick(holder.checkState)
    }
}

/** Touching the move handle readies the row's drag. */
class FavoriteTouchListener(private val adapter: FavoriteAdapter, private val position: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) adapter.listener?.onPositionClick(position)
        return false
    }
}

package app.browser.ui.drag

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** Vertical drag of the rows whose move handle was touched; no swipe. */
class ItemTouchCallback(private val listener: DragListener) : ItemTouchHelper.Callback() {

    interface DragListener {
        fun onMove(fromPosition: Int, toPosition: Int)
        fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder, actionState: Int)
        fun onDragStarted(position: Int)
        fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder)
    }

    private var dragging = false

    fun setDragging(dragging: Boolean) {
        this.dragging = dragging
    }

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) =
        makeMovementFlags(if (dragging) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0, 0)

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        listener.onMove(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)
        return true
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) = Unit

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)
        if (viewHolder != null && actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            listener.onSelectedChanged(viewHolder, actionState)
        }
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        listener.clearView(recyclerView, viewHolder)
    }
}

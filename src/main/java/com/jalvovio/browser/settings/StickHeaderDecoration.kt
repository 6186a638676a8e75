/*
 * Draws grouped section headers for a RecyclerView whose adapter is a HistoryAdapter, and keeps
 * the current group's header stuck to the top. getItemOffsets reserves headerHeight pixels above
 * each item the adapter marks as a header. onDraw paints a grey band and the group name into that
 * gap. onDrawOver then paints a pinned header over the list for the first visible item. Other
 * adapters get no offsets and no drawing, and onDrawOver casts the layout manager to
 * LinearLayoutManager.
 */
package com.jalvovio.browser.settings

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.common.ext.util.dp
import com.jalvovio.browser.R
import com.jalvovio.browser.settings.adapter.HistoryAdapter

class StickHeaderDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Header band height and text inset, converted from dp to whole pixels; the band height also
     * serves as the top offset of header items.
     */
    private val headerHeight = 25f.dp
    private val textPadding = 18f.dp
    private val headerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textBounds = Rect()

    init {
        headerPaint.color = ContextCompat.getColor(context, R.color.c_F2F2F2)
        textPaint.textSize = 12f.dp.toFloat()
        textPaint.color = ContextCompat.getColor(context, R.color.c_666666)
        dividerPaint.color = ContextCompat.getColor(context, R.color.c_F2F2F2)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter is HistoryAdapter) {
            // Header items get a top gap of headerHeight and all others get zero, so a recycled
            // view never keeps an offset from its previous item.
            if (adapter.isItemHeader(parent.getChildLayoutPosition(view))) {
                outRect.top = headerHeight
            } else {
                outRect.top = 0
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter
        if (adapter !is HistoryAdapter) return
        val count = parent.childCount
        // Walks only the attached children, so headers are painted just for items currently on
        // screen.
        for (i in 0 until count) {
            val child = parent.getChildAt(i)
            val adapterPosition = parent.getChildLayoutPosition(child)
            val isItemHeader = adapter.isItemHeader(adapterPosition)
            val left = parent.paddingLeft
            val right = parent.width - parent.paddingRight
            if (isItemHeader) {
                // The band fills the gap reserved by getItemOffsets, from headerHeight above the
                // child's top down to that top.
                canvas.drawRect(
                    left.toFloat(),
                    child.top.toFloat() - headerHeight,
                    right.toFloat(),
                    child.top.toFloat(),
                    headerPaint
                )
                textPaint.getTextBounds(
                    adapter.getGroupName(adapterPosition),
                    0,
                    adapter.getGroupName(adapterPosition).length,
                    textBounds
                )
                // The baseline is the gap's midpoint plus half the text height, using integer
                // halves: with headerHeight 75, child.top 300 and text height 30 it is 37 + 225 +
                // 15 = 277.
                canvas.drawText(
                    adapter.getGroupName(adapterPosition),
                    (left + textPadding).toFloat(),
                    (headerHeight / 2 + (child.top - headerHeight)).toFloat() + textBounds.height() / 2,
                    textPaint
                )
            }
        }
    }

    // Pins the first visible item's group header at the top; a following header pushes it up.
    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Returns when the list is empty, before the adapter type is checked.
        if (parent.adapter!!.itemCount <= 0) return
        val adapter = parent.adapter
        if (adapter !is HistoryAdapter) return
        val layoutManager = parent.layoutManager as LinearLayoutManager
        val position = layoutManager.findFirstVisibleItemPosition()
        // Nothing is pinned until a view holder is bound at the first visible position.
        val firstView = parent.findViewHolderForAdapterPosition(position)?.itemView ?: return
        val isItemHeader = adapter.isItemHeader(position)
        val top = parent.paddingTop
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        val bottom: Int
        if (isItemHeader) {
            // bottom caps the band at the first view's bottom edge, so the pinned band shrinks as
            // a header scrolls off; with headerHeight 75 and firstView.bottom 50, bottom is 50 and
            // the text is lifted by 75 - 50 = 25 px to slide out with the band.
            bottom = Math.min(headerHeight, firstView.bottom)
            canvas.drawRect(
                left.toFloat(),
                (top + firstView.top).toFloat() - headerHeight,
                right.toFloat(),
                (top + bottom).toFloat(),
                headerPaint
            )
            textPaint.getTextBounds(
                adapter.getGroupName(position),
                0,
                adapter.getGroupName(position).length,
                textBounds
            )
            canvas.drawText(
                adapter.getGroupName(position),
                (left + textPadding).toFloat(),
                (top + headerHeight / 2 + textBounds.height() / 2).toFloat() - (headerHeight - bottom),
                textPaint
            )
        } else {
            // When the first visible item is not a header, a full-height band is drawn at the top
            // padding with the name the adapter gives for that position.
            canvas.drawRect(
                left.toFloat(),
                top.toFloat(),
                right.toFloat(),
                (top + headerHeight).toFloat(),
                headerPaint
            )
            textPaint.getTextBounds(
                adapter.getGroupName(position),
                0,
                adapter.getGroupName(position).length,
                textBounds
            )
            canvas.drawText(
                adapter.getGroupName(position),
                (left + textPadding).toFloat(), (top + headerHeight / 2 + textBounds.height() / 2).toFloat(), textPaint
            )
        }
        canvas.save()
    }
}

/*
 * A filled pink view with a rounded gap cut out of its middle third, whose shape also decides
 * which touch-downs it takes. onSizeChanged rebuilds the path for the new size, and onDraw fills
 * it. onTouchEvent tests the down point against the same path, so touches in the gap fall through
 * to views underneath.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.browser.common.util.DensityUtils
import com.jalvovio.browser.R

class VoiceGuideBottom : View {
    constructor(context: Context, attrs: AttributeSet)
            : super(context, attrs) {
        paint.color = context.resources.getColor(R.color.happy_pink)
        paint.style = Paint.Style.FILL
        paint.isAntiAlias = true
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        canvas?.drawPath(path,paint)
    }

    // Here we draw a path with a hole
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        width = w.toFloat()
        height = h.toFloat()
        // Draw bottom polygon
        path.reset()
        path.addRect(0f,0f,width,height,Path.Direction.CW)
        // Draw middle round hole
        path.addRoundRect(width/3,0f,width/ 3*2,height, DensityUtils.dp2pxInt(20).toFloat(), DensityUtils.dp2pxInt(20).toFloat(),Path.Direction.CCW)
        invalidate()
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        if (action and MotionEvent.ACTION_MASK == MotionEvent.ACTION_DOWN) {
            // Only process with touch the button
            val ev_x = event.x; val ev_y = event.y
            val region = Region()
            val bounds = RectF()
            // Create a region in path
            path.computeBounds(bounds,true)
            // Region.setPath needs a clip region, and the path's own bounds are used for it, so
            // the region matches the filled area. A down inside the gap is outside the region and
            // returns false. The rest of that gesture then goes to other views.
            region.setPath(path,Region(Rect(bounds.left.toInt(),bounds.top.toInt(),bounds.right.toInt(),bounds.bottom.toInt())))
            if (region.contains(ev_x.toInt(),ev_y.toInt())) {
                return super.onTouchEvent(event)
            } else return false
        }
        return super.onTouchEvent(event)
    }

    private var paint = Paint()
    private var path = Path()
    private var height = 0f
    private var width = 0f
}

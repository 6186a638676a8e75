package com.my.adpoymer.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A picture frame whose top-right corner is folded over by slice px.
 */
public class RoundedFoldingView extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path fold = new Path();
    private int slice;

    public RoundedFoldingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(90, 0, 0, 0));
        setWillNotDraw(false);
    }

    public void setSlice(int slice) {
        this.slice = slice;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (slice > 0) {
            int w = getWidth();
            fold.reset();
            fold.moveTo(w - slice, 0);
            fold.lineTo(w, slice);
            fold.lineTo(w - slice, slice);
            fold.close();
            canvas.drawPath(fold, paint);
        }
    }
}

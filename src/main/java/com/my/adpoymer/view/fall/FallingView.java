package com.my.adpoymer.view.fall;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

/**
 * An overlay of dots falling over a template while it runs.
 */
public class FallingView extends View {
    private static final int COUNT = 24;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] xs = new float[COUNT];
    private final float[] ys = new float[COUNT];
    private final float[] speeds = new float[COUNT];
    private boolean running;

    public FallingView(Context context) {
        this(context, null);
    }

    public FallingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.argb(200, 255, 215, 0));
    }

    public void start() {
        Random random = new Random();
        for (int i = 0; i < COUNT; i++) {
            xs[i] = random.nextFloat();
            ys[i] = -random.nextFloat();
            speeds[i] = 0.005f + random.nextFloat() * 0.01f;
        }
        running = true;
        invalidate();
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!running) {
            return;
        }
        float r = getWidth() / 60f + 2;
        for (int i = 0; i < COUNT; i++) {
            ys[i] += speeds[i];
            if (ys[i] > 1) {
                ys[i] = 0;
            }
            canvas.drawCircle(xs[i] * getWidth(), ys[i] * getHeight(), r, paint);
        }
        postInvalidateOnAnimation();
    }
}

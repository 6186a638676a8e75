package com.my.adpoymer.weiget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The footer of an own-ADX splash that pulses to draw the eye while it is shown.
 */
public class SplashRoundedLayout extends FrameLayout {
    private ObjectAnimator pulse;

    public SplashRoundedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
        if (pulse == null) {
            pulse = ObjectAnimator.ofPropertyValuesHolder(this,
                    PropertyValuesHolder.ofFloat("scaleX", 1f, 1.05f, 1f),
                    PropertyValuesHolder.ofFloat("scaleY", 1f, 1.05f, 1f));
            pulse.setDuration(1000);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
        }
        pulse.start();
    }

    /** Stops the pulse. */
    public void remove() {
        if (pulse != null) {
            pulse.cancel();
        }
    }
}

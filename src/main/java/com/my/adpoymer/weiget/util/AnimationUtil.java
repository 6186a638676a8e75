package com.my.adpoymer.weiget.util;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Hint animations of the ad views.
 */
public class AnimationUtil {

    /** Moves the view distance px to the right and back to its start, over and over. */
    public static void slideLayout(View view, int distance, int duration) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationX", 0, distance);
        slide.setDuration(duration);
        slide.setRepeatCount(ValueAnimator.INFINITE);
        slide.setRepeatMode(ValueAnimator.RESTART);
        slide.start();
    }
}

package com.my.adpoymer.edimob.view.animators;

import android.animation.TimeInterpolator;

/**
 * Entrance easing of the own-ADX views: drops in and bounces twice before it settles.
 */
public class AnimatorInterpolator implements TimeInterpolator {
    @Override
    public float getInterpolation(float t) {
        return (float) (1 - Math.abs(Math.cos(t * Math.PI * 2.5)) * (1 - t));
    }
}

/*
 * Fills a static table sized to the RenderMode constant count, storing case labels 1, 2, 3 at
 * slots 1, 2, 0.
 */
package com.jd.ad.sdk.lottie;

import com.airbnb.lottie.RenderMode;

// Maps enum ordinals to the case labels of a switch over AnimationType.
public class LottieAnimationViewSwitchMap {
    public static final int[] $SwitchMap$AnimationType;

    static {
        int[] switchMap = new int[RenderMode.values().length];
        $SwitchMap$AnimationType = switchMap;
        // Each store has its own try, so a NoSuchFieldError in one leaves the others set.
        try {
            switchMap[1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$AnimationType[2] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            $SwitchMap$AnimationType[0] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}

/*
 * Stand-in for the GDT ad SDK's NativeAdContainer (com.qq.e, not served here): the container a
 * self-render ad is bound to, watched for exposure.
 */
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public NativeAdContainer(Context context) {
        super(context);
    }

    public NativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

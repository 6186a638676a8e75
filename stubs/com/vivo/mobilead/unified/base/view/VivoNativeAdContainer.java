/*
 * Stand-in for the vivo ad SDK's VivoNativeAdContainer (com.vivo, not served here): the container of a self-render ad the SDK watches for show and click.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VivoNativeAdContainer extends FrameLayout {
    public VivoNativeAdContainer(Context context) {
        super(context);
    }

    public VivoNativeAdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * Stand-in for the vivo ad SDK's NativeVideoView (com.vivo, not served here): the video surface of a self-render ad; start() plays (nothing to play here).
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeVideoView extends FrameLayout {
    public NativeVideoView(Context context) {
        super(context);
    }

    public NativeVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void start() {
    }
}

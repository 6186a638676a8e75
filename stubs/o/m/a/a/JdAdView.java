/*
 * Part of the stand-in for the JD union ad SDK (this class is the stand-in's own): the rendered
 * view of a splash or feed ad. It reports exposure once on a window; a tap on it is a click, a
 * tap on its close mark a close.
 */
package o.m.a.a;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class JdAdView extends FrameLayout {
    private final Runnable onExposure;
    private boolean exposed;

    public JdAdView(Context context, String text, Runnable onExposure, Runnable onClick, Runnable onClose) {
        super(context);
        this.onExposure = onExposure;
        TextView body = new TextView(context);
        body.setText(text);
        body.setOnClickListener(v -> onClick.run());
        addView(body, new LayoutParams(-1, -1));
        TextView close = new TextView(context);
        close.setText("×");
        close.setOnClickListener(v -> onClose.run());
        addView(close, new LayoutParams(-2, -2, Gravity.END | Gravity.TOP));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!exposed) {
            exposed = true;
            onExposure.run();
        }
    }
}

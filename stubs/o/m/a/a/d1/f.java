/*
 * Stand-in for the JD union ad SDK's native widget factory (JADNativeWidget, under the obfuscated
 * name the code uses; not served here): A0 = the shake hint view, D0 = the swipe hint view.
 */
package o.m.a.a.d1;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class f {
    public static View A0(Context context) {
        return hint(context, "摇一摇");
    }

    public static View D0(Context context) {
        return hint(context, "向上滑动");
    }

    protected static View hint(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        return view;
    }
}

/*
 * Stand-in for the JD union ad SDK's native widget factory (JADNativeWidget) under the second name
 * the code uses; the factory is o.m.a.a.d1.f, which this extends.
 */
package vendor.ads.sdk.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import o.m.a.a.d1.f;

public class CoroutineLauncher extends f {
    public static Bitmap getLogoBitmap(Context context) {
        Bitmap logo = Bitmap.createBitmap(24, 12, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.rgb(226, 35, 26));
        return logo;
    }

    public static View createShakeView(Context context, String text) {
        return hint(context, text);
    }
}

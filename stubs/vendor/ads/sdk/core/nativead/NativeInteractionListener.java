/*
 * Stand-in for the JD union ad SDK's native interaction listener (JADNativeInteractionListener)
 * under the second name the code uses; o.m.a.a.i2.c is the same listener.
 */
package vendor.ads.sdk.core.nativead;

import android.view.View;

public interface NativeInteractionListener {
    void onExposure();

    void onClick(View view);

    void onClose(View hotArea);
}

/*
 * Stand-in for the JD union ad SDK's native interaction listener (JADNativeInteractionListener,
 * under the obfuscated name the code uses; not served here).
 */
package o.m.a.a.i2;

import vendor.ads.sdk.core.nativead.NativeInteractionListener;

public interface c extends NativeInteractionListener {
}

/*
 * Stand-in for the JD union ad SDK's native load listener (JADNativeLoadListener, under the
 * obfuscated name the code uses; not served here).
 */
package o.m.a.a.i2;

public interface d {
    void onLoadSuccess();

    void onLoadFailure(int code, String error);
}

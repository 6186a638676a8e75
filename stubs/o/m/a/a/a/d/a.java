/*
 * Stand-in for the JD union ad SDK's privacy controller (JADPrivateController, under the
 * obfuscated name the code uses; not served here): what the SDK may read; by default nothing.
 */
package o.m.a.a.a.d;

public abstract class a {
    public String getOaid() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public boolean isCanUsePhoneState() {
        return false;
    }
}

/*
 * Stand-in for the JD union ad SDK's init config and its builder (JadYunSdkConfig, under the
 * obfuscated names the code uses; not served here): a = app id, b = log on, c = multi-process,
 * d = privacy controller.
 */
package o.m.a.a.a.d;

public class f {
    public final String appId;
    public final boolean enableLog;
    public final a privateController;

    f(b builder) {
        appId = builder.a;
        enableLog = builder.b;
        privateController = builder.d;
    }

    public static class b {
        public String a;
        public boolean b;
        public boolean c;
        public o.m.a.a.a.d.a d;

        public f a() {
            return new f(this);
        }
    }
}

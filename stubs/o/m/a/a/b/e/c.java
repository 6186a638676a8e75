/*
 * Stand-in for the JD union ad SDK's slot and its builder (JADSlot, under the obfuscated names the
 * code uses; not served here): a = slot id, b/c = size in dp, e = express, g/h = image size,
 * i = ad type; b(float) tolerate time, a(int) skip time.
 */
package o.m.a.a.b.e;

public class c {
    public final String slotId;
    public final float width;
    public final float height;
    public final int adType;

    public c(a builder) {
        slotId = builder.a;
        width = builder.b != 0 ? builder.b : builder.g;
        height = builder.c != 0 ? builder.c : builder.h;
        adType = builder.i;
    }

    public static class a {
        public String a;
        public float b;
        public float c;
        public boolean e;
        public float g;
        public float h;
        public int i;
        public float tolerateTime;
        public int skipTime;

        public a b(float tolerateTime) {
            this.tolerateTime = tolerateTime;
            return this;
        }

        public a a(int skipTime) {
            this.skipTime = skipTime;
            return this;
        }
    }
}

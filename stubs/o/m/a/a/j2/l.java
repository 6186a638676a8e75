/*
 * Stand-in for the JD union ad SDK's splash ad (JADSplash, under the obfuscated name the code
 * uses; not served here): i() loads and renders one ad built from the slot (see JdAds); f() = the
 * extra with the price.
 */
package o.m.a.a.j2;

import android.content.Context;

import o.m.a.a.JdAdView;
import o.m.a.a.JdAds;
import o.m.a.a.b.e.b;
import o.m.a.a.b.e.c;

public class l {
    private final Context context;
    private final c slot;

    public l(Context context, c slot) {
        this.context = context;
        this.slot = slot;
    }

    public void i(m listener) {
        if (slot.slotId == null || slot.slotId.isEmpty()) {
            JdAds.onMain(() -> listener.onLoadFailure(40004, "no slot id"));
            return;
        }
        JdAds.onMain(() -> {
            listener.onLoadSuccess();
            listener.onRenderSuccess(new JdAdView(context, "JD splash " + slot.slotId,
                    listener::onExposure, listener::onClick, listener::onClose));
        });
    }

    public b f() {
        return new b(JdAds.price(slot.slotId));
    }
}

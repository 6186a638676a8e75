/*
 * Stand-in for the JD union ad SDK's express feed ad (JADFeed, under the obfuscated name the code
 * uses; not served here): f() loads and renders one ad built from the slot (see JdAds); d() = the
 * extra with the price.
 */
package o.m.a.a.d;

import android.content.Context;

import o.m.a.a.JdAdView;
import o.m.a.a.JdAds;
import o.m.a.a.b.e.b;
import o.m.a.a.b.e.c;

public class i {
    private final Context context;
    private final c slot;

    public i(Context context, c slot) {
        this.context = context;
        this.slot = slot;
    }

    public void f(k listener) {
        if (slot.slotId == null || slot.slotId.isEmpty()) {
            JdAds.onMain(() -> listener.onLoadFailure(40004, "no slot id"));
            return;
        }
        JdAds.onMain(() -> {
            listener.onLoadSuccess();
            listener.onRenderSuccess(new JdAdView(context, "JD feed " + slot.slotId,
                    listener::onExposure, listener::onClick, listener::onClose));
        });
    }

    public b d() {
        return new b(JdAds.price(slot.slotId));
    }
}

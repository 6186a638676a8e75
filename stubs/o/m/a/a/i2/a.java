/*
 * Stand-in for the JD union ad SDK's self-render ad (JADNative, under the obfuscated name the code
 * uses; not served here): e() loads one material built from the slot (see JdAds); b() = the
 * materials, d() = the extra with the price, f() = registerNativeView: exposure once the container
 * is on a window, a click for each tap on a click view, close for a tap on a close view.
 */
package o.m.a.a.i2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import o.m.a.a.JdAds;
import o.m.a.a.b.e.b;
import vendor.ads.sdk.core.bean.material.MaterialData;
import vendor.ads.sdk.core.nativead.FeedNativeAd;
import vendor.ads.sdk.core.nativead.NativeInteractionListener;

public class a implements FeedNativeAd {
    private final o.m.a.a.b.e.c slot;
    private final List<o.m.a.a.b.a.a> materials = new ArrayList<>();
    private boolean exposed;

    public a(o.m.a.a.b.e.c slot) {
        this.slot = slot;
    }

    public void e(d listener) {
        if (slot.slotId == null || slot.slotId.isEmpty()) {
            JdAds.onMain(() -> listener.onLoadFailure(40004, "no slot id"));
            return;
        }
        JdAds.onMain(() -> {
            materials.clear();
            materials.add(new o.m.a.a.b.a.a("JD " + slot.slotId, "JD ad of slot " + slot.slotId,
                    Collections.singletonList(JdAds.image(slot.slotId, 32, 18)), slot.adType == 1 ? 1 : 0));
            listener.onLoadSuccess();
        });
    }

    public List<o.m.a.a.b.a.a> b() {
        return materials;
    }

    public b d() {
        return new b(JdAds.price(slot.slotId));
    }

    public void f(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews, c listener) {
        registerNativeView(activity, container, clickViews, closeViews, listener);
    }

    @Override
    public List<MaterialData> getDataList() {
        return new ArrayList<>(materials);
    }

    @Override
    public void registerNativeView(Activity activity, ViewGroup container, List<View> clickViews, List<View> closeViews,
                                   NativeInteractionListener listener) {
        if (clickViews != null) {
            for (View v : clickViews) {
                v.setOnClickListener(listener::onClick);
            }
        }
        if (closeViews != null) {
            for (View v : closeViews) {
                v.setOnClickListener(listener::onClose);
            }
        }
        Runnable expose = () -> {
            if (!exposed) {
                exposed = true;
                listener.onExposure();
            }
        };
        if (container.isAttachedToWindow()) {
            JdAds.onMain(expose);
        } else {
            container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    expose.run();
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }
}

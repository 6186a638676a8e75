/*
 * Stand-in for the GDT ad SDK's UnifiedBannerView (com.qq.e, not served here): a banner view;
 * loadAD() fills it with one ad built from the placement id (see GdtAds) and reports receipt;
 * attached to a window it reports exposure, and a tap a click.
 */
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.GdtAds;
import com.qq.e.comm.pi.IBidding;

public class UnifiedBannerView extends FrameLayout implements IBidding {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean loaded;
    private boolean exposed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setOnClickListener(v -> listener.onADClicked());
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        GdtAds.onMain(() -> {
            TextView text = new TextView(getContext());
            text.setText("GDT banner " + posId);
            addView(text);
            loaded = true;
            listener.onADReceive();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !exposed) {
            exposed = true;
            listener.onADExposure();
        }
    }

    public boolean isValid() {
        return loaded;
    }

    public int getECPM() {
        return GdtAds.ecpm(posId);
    }

    public void destroy() {
        loaded = false;
        removeAllViews();
    }
}
